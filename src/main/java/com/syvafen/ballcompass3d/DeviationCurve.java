/*
 * Holds one deviation curve: sparse points keyed by the whole degree of measured heading, kept
 * sorted in a TreeSet. rebuildTable expands them into a 360-entry table by linear interpolation
 * that wraps from the last point back to the first. reset, addPoint and fromJson rebuild the
 * table, so valueAt is a single array lookup.
 */
package com.syvafen.ballcompass3d;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviationCurve {
	/**
	 * The ordering compares only degree, so the set treats two points at the same degree as one
	 * entry.
	 */
	static class DeviationPoint implements Comparable{
		int degree;
		float deviation;
		
		/**
		 * sorts ascending by degree
		 */
		@Override
		public int compareTo(Object other){
			return compareByDegree((DeviationPoint)other);
		}
		
		public DeviationPoint(int degree, float deviation){
			this.degree = wrapIndex(degree);
			this.deviation = wrapDegrees180(deviation);
		}

		public int compareByDegree(DeviationPoint other) {
			return degree-other.degree;
		}

		public JSONObject toJson() throws JSONException {
			return new JSONObject().put("m",degree)
					.put("d", deviation);
		}

		static public DeviationPoint fromJson(JSONObject json)
				throws JSONException {
			return new DeviationPoint(json.getInt("m"),(float)json.getDouble("d"));
		}
	}

	public static int wrapIndex(int i) {
		return ((i % 360) + 360) % 360;
	}

	public static float wrapDegrees180(float degrees) {
		// Maps to [-180, 180); e.g. 190 becomes 730 % 360 = 10, then -170.
		return ((degrees % 360F + 360F + 180F) % 360F) - 180F;
	}

	public static float wrapDegrees360(float degrees) {
		return (degrees % 360F + 360F) % 360F;
	}

	SortedSet<DeviationPoint> entries = new TreeSet<DeviationPoint>();
	final float[] table = new float[360];

	public DeviationCurve() {
		reset();
	}
	
	/**
	 * clear all values so that valueAt(a) == 0
	 */
	public void reset(){
		entries.clear();
		rebuildTable();
	}
	
	public void rebuildTable() {
		// With no points every entry is 0; with one point every entry is that point's deviation.
		if(entries.size() <= 1) {
			float value = (entries.size() == 0) ? 0 : entries.first().deviation;
			for (int i = 0; i < 360; i++) {
				table[i] = value;
			}
			return;
		}
		
		// Starting at the last point and counting x upward lets the segment from the last point to
		// the first cross 360, which x % 360 folds back. E.g. with 270 at -10 and 90 at +10, x
		// runs 270 to 449 over a span of 180, and table[0] gets dist 0.5 and value 0.
		DeviationPoint currentNode = entries.last();
		int x = currentNode.degree;

		for (DeviationPoint next : entries){
			int span = wrapIndex(next.degree - currentNode.degree);
			
			while (true) {
				int offset = wrapIndex(x-currentNode.degree);
				if(offset >= span){
					break;
				}
				float dist = (float) offset / span;
				table[x % 360] = (currentNode.deviation * (1 - dist) + next.deviation
						* dist);

				x++;
			}
			currentNode = next;
		}
	}

	public float valueAt(float rotation) {
		// Adding 360 after the remainder keeps negative inputs positive, e.g. -0.4 becomes 359.6,
		// rounds to 360, and wraps to 0.
		return table[(Math.round(rotation % 360 + 360))%360];
	}

	public void addPoint(float measuredHeading, float trueHeading){
		// The stored deviation is true minus measured, e.g. measured 85.6 and true 90 gives 4.4 at
		// degree 86; removal comes first because TreeSet.add keeps an existing equal entry.
		float value = (float)((((trueHeading-measuredHeading) % 360F)-180F) % 360F)+180F;
		int heading = Math.round(((measuredHeading % 360F) + 360F) % 360F);
		entries.remove(new DeviationPoint(heading,value));
		entries.add(new DeviationPoint(heading,value));
		rebuildTable();
	}
	
	public void removeRange(float start, float end){
		Iterator<DeviationPoint> i = entries.iterator();
		while(i.hasNext()){
			DeviationPoint dp = i.next();
			// Drops points in [start, end) going clockwise without rebuilding the table; e.g. for
			// start -45 and end 45, a point at 350 gives 35 < 90 and is removed, while one at 45
			// gives 90 and stays.
			if(wrapDegrees360(dp.degree-start) < wrapDegrees360(end-start)){
				i.remove();
			}
		}
	}
	
	public JSONArray toJson() throws JSONException {
		JSONArray result = new JSONArray();
		
		for (DeviationPoint dp : entries){
			result.put(dp.toJson());
		}
		return result;
	}

	public void fromJson(JSONArray deviationTable) throws JSONException {
		for (int j = 0; j < deviationTable.length(); j++) {
			DeviationPoint point = DeviationPoint
					.fromJson(deviationTable.getJSONObject(j));
			// Loaded points are added to those already held; a degree already present keeps its
			// existing point.
			entries.add(point);
		}
		rebuildTable();
	}

}
