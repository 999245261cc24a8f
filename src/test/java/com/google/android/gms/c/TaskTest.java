package com.google.android.gms.c;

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
    final List<Object> heard = new ArrayList<>();

    void listen(e<String> task) {
        task.a((c<String>) result -> heard.add("ok " + result))
                .a((b) exception -> heard.add(exception))
                .a((a_2<String>) done -> heard.add("done"));
    }

    @Test
    public void successReachesSuccessAndCompleteListeners() {
        q<String> task = new q<>();
        listen(task);
        task.a("fix");
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok fix", "done"), heard);

        // A listener added after completion still hears it, once
        heard.clear();
        task.a((c<String>) result -> heard.add("late " + result));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("late fix"), heard);
        assertEquals("fix", task.b());

        try {
            task.a("again");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertFalse(task.b(new Exception()));
    }

    @Test
    public void failureReachesFailureAndCompleteListeners() {
        q<String> task = new q<>();
        listen(task);
        Exception refused = new SecurityException("refused");
        assertTrue(task.b(refused));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(refused, "done"), heard);
        assertFalse(task.a());
        try {
            task.b();
            fail();
        } catch (d expected) {
            assertSame(refused, expected.getCause());
        }
    }
}
