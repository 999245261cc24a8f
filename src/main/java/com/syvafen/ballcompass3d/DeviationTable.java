/*
 * Keeps five DeviationCurves, one for each quarter turn of roll plus one for lying flat, and
 * blends them by pitch and roll into one deviation for a heading, while calibrate files new points
 * into the curve nearest the current orientation.
 */
package com.syvafen.ballcompass3d;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * a set of correction points to remove compass deviation
 */
public class DeviationTable {
		DeviationCurve[] curves = new DeviationCurve[]{
			new DeviationCurve(),
			new DeviationCurve(),
			new DeviationCurve(),
			new DeviationCurve(),
			new DeviationCurve()
		};

		public float interpolate(float pitch, float roll, float heading, int rotation){
			// Roll over 90, wrapped into [0, 4), picks two adjacent side curves. E.g. roll 45 with
			// pitch -30 weights curves 0 and 1 by half each and gives a flatness of 1/3.
			float rollScaled = ((roll / 90) % 4 + 4) % 4;
			int sideA = (int)rollScaled;
			int sideB = ((int)rollScaled+1)%4;
			float flatness = Math.max(-pitch / 90F, 0F);
			
			float fraction = rollScaled - sideA;
			float v = curves[sideA].valueAt(heading) * (1 - fraction) + curves[sideB].valueAt(heading) * fraction;
			
			// The flat curve is looked up at heading minus display rotation, the same shift that
			// calibrate applies when storing flat points.
			return 
			v * (1-flatness) + curves[4].valueAt(heading - rotation)*flatness;
		}
		
		/**
		 * returns the curve for the current orientation
		 */
		public DeviationCurve curveFor(float pitch, float roll){
			if(pitch < -45f) return curves[4];
			
			int side = Math.round(roll / 90);
			side = ((side % 4)+4) % 4;
			return curves[side];
		}
		
		public void calibrate(float pitch, float roll, float heading, int rotation){
			//round compass to nearest 0/90/180/270
			int rotationRounded = Math.round(heading/90)*90;

			DeviationCurve curve = curveFor(pitch, roll);
			if(curve == curves[4]){
				heading-=rotation;
				rotationRounded-=rotation;
			}
			
			curve.removeRange(rotationRounded-45, rotationRounded+45);
			curve.addPoint(heading, rotationRounded);
		}
		
		public void resetAll(){
			for(DeviationCurve c : curves) c.reset();
		}
		
		public JSONArray toJson() throws JSONException {
			JSONArray result = new JSONArray();
			for(DeviationCurve c : curves) result.put(c.toJson());
			return result;
		}
		
		public void fromJson(JSONArray deviationTable) throws JSONException {
			for(int i=0; i<curves.length; i++){
				// Expects five arrays; getJSONArray throws JSONException if fewer are stored.
				curves[i].fromJson(deviationTable.getJSONArray(i));
			}
		}
	}
