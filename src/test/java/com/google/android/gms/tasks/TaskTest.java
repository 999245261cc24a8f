/*
 * Drives TaskImpl under Robolectric. Each test registers success, failure and completion listeners
 * through listen, completes the task, then idles the main looper so the posted callbacks run and
 * record into heard. The checks cover delivery order, late registration, rejection of a second
 * completion and how a failure surfaces from getResult.
 */
package com.google.android.gms.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The task: its listeners hear a success or a failure once, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * Shared record of what the listeners received: strings for success and completion, and the
     * exception object itself for failure.
     */
    final List<Object> heard = new ArrayList<>();

    void listen(Task<String> task) {
        task.addOnSuccessListener(result -> heard.add("ok " + result))
                .addOnFailureListener(exception -> heard.add(exception))
                .addOnCompleteListener(done -> heard.add("done"));
    }

    @Test
    public void successReachesSuccessAndCompleteListeners() {
        TaskImpl<String> task = new TaskImpl<>();
        listen(task);
        task.setResult("fix");
        // Listeners are posted to the main-thread executor, so none has run until the looper is
        // idled.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok fix", "done"), heard);

        // A listener added after completion still hears it, once
        heard.clear();
        task.addOnSuccessListener(result -> heard.add("late " + result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("late fix"), heard);
        assertEquals("fix", task.getResult());

        try {
            // Completion happens only once: the throwing setter rejects a second result, and the
            // try variant returns false and leaves the stored result unchanged.
            task.setResult("again");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertFalse(task.trySetException(new Exception()));
    }

    @Test
    public void failureReachesFailureAndCompleteListeners() {
        TaskImpl<String> task = new TaskImpl<>();
        listen(task);
        Exception refused = new SecurityException("refused");
        assertTrue(task.trySetException(refused));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure listener gets the very same exception instance, and it runs before the
        // completion listener, in the order listen registered them.
        assertEquals(List.of(refused, "done"), heard);
        assertFalse(task.isSuccessful());
        try {
            task.getResult();
            fail();
        } catch (RuntimeExecutionException expected) {
            assertSame(refused, expected.getCause());
        }
    }
}
