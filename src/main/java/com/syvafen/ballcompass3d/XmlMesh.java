/*
 * Reads a mesh from an XML resource (positions, normals, diffuse colours, texture coordinates and
 * triangle faces) into native-order direct buffers and draws it as indexed triangles with OpenGL
 * ES 1.x client arrays. The constructor walks the pull parser once. It sizes arrays from the
 * counts on container tags and fills them from the per-element tags that follow, then passes them
 * to setBuffers. draw binds whichever buffers exist and issues one glDrawElements call.
 */
package com.syvafen.ballcompass3d;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParserException;

public class XmlMesh {
	
	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer texCoordBuffer;
	private ShortBuffer indexBuffer;
	int drawMode = GL10.GL_TRIANGLES;
	private int indexCount = 0;
	private int vertexCount = 0;
	
	
	/**
	 * vertexScaling multiplies positions only. Arrays are sized when their container tag is read,
	 * so geometry must precede vertexbuffer and faces must precede any face; position and normal
	 * elements read before their array exists are dropped.
	 */
	public XmlMesh(XmlResourceParser in, float vertexScaling){
		int vertexIndex = 0;
		int faceIndex = 0;
		int normalIndex = 0;
		int colorIndex = 0;
		int texIndex = 0;
		
		float[] positions=null;
		float[] colors =null;
		float[] normals=null;
		float[] texCoords=null;
		short[] faces = null;
		
		try {
			while(in.getEventType() != XmlResourceParser.END_DOCUMENT)
			{
				if(in.getEventType() == XmlResourceParser.START_TAG){
					String tag = in.getName();
					if(tag.equals("faces")){
						// Each face is a triangle, so a count of 100 gives 300 indices.
						indexCount = in.getAttributeIntValue(null, "count", 0) * 3;
						faces = new short[indexCount];
					} else if(tag.equals("geometry") || tag.equals("sharedgeometry")){
						vertexCount = in.getAttributeIntValue(null, "vertexcount", 0);
					} else if(tag.equals("vertexbuffer")){
						if(in.getAttributeBooleanValue(null, "positions", false))
							positions = new float[vertexCount * 3];
						if(in.getAttributeBooleanValue(null, "normals", false))
							normals = new float[vertexCount * 3];
						if(in.getAttributeBooleanValue(null, "colours_diffuse", false))
							colors = new float[vertexCount * 4];
						// Texture coordinates are allocated only when texture_coords is exactly 1,
						// two floats per vertex.
						if(in.getAttributeIntValue(null, "texture_coords", 0)==1)
							texCoords = new float[vertexCount * 2];
					} else if(tag.equals("position")){
						float x = in.getAttributeFloatValue(null, "x", 0);
						float y = in.getAttributeFloatValue(null, "y", 0);
						float z = in.getAttributeFloatValue(null, "z", 0);
						if(positions!=null){
							// E.g. x of 2 with a scaling of 0.5 stores 1.
							positions[vertexIndex++] = x*vertexScaling;
							positions[vertexIndex++] = y*vertexScaling;
							positions[vertexIndex++] = z*vertexScaling;
						}
					} else if(tag.equals("normal")){
						float x = in.getAttributeFloatValue(null, "x", 0);
						float y = in.getAttributeFloatValue(null, "y", 0);
						float z = in.getAttributeFloatValue(null, "z", 0);

						if(normals!=null){
							normals[normalIndex++] = x;
							normals[normalIndex++] = y;
							normals[normalIndex++] = z;
						}
					}
					
					if(tag.equals("face")){
						// Indices are cast to short and drawn as GL_UNSIGNED_SHORT, so the bits of
						// an index up to 65535 read back as the same value.
						short v1 = (short)in.getAttributeIntValue(null, "v1", 0);
						short v2 = (short)in.getAttributeIntValue(null, "v2", 0);
						short v3 = (short)in.getAttributeIntValue(null, "v3", 0);
						if(faces!=null){
							faces[faceIndex++] = v1;
							faces[faceIndex++] = v2;
							faces[faceIndex++] = v3;
						}
					} else if(tag.equals("colour_diffuse")){
						String value = in.getAttributeValue(null, "value");
						// The value holds three or four numbers separated by single spaces;
						// colours_diffuse must have allocated the colour array first.
						String[] vals = value.split(" ");
						colors[colorIndex++] = Float.parseFloat(vals[0]);
						colors[colorIndex++] = Float.parseFloat(vals[1]);
						colors[colorIndex++] = Float.parseFloat(vals[2]);
						//alpha is optional
						float alpha = 1;
						// A missing fourth value throws out of bounds, and the catch leaves alpha
						// at 1.
						try {
							alpha = Float.parseFloat(vals[3]);
						} catch (Exception e) {
							
						}
						colors[colorIndex++] = alpha;
						
					} else if(tag.equals("texcoord")){
						float u = in.getAttributeFloatValue(null, "u",0);
						float v = in.getAttributeFloatValue(null, "v",0);
						// Texcoord elements without an allocated array, or beyond its size, are dropped.
						if(texCoords!=null && texIndex+1 < texCoords.length){
							texCoords[texIndex++] = u;
							texCoords[texIndex++] = v;
						}
					}
					
					
				} else if(in.getEventType() == XmlResourceParser.END_TAG){
				}else if(in.getEventType() == XmlResourceParser.TEXT){
				}
				
				in.next();
			}
			in.close();
		} catch (XmlPullParserException e) {
			Log.e("TAG", "Failure of .getEventType or .next, probably bad file format");
			e.toString();
		} catch (IOException e) {
			Log.e("TAG","Unable to read resource file");
			e.printStackTrace();
		}
		setBuffers(positions,colors,normals,texCoords,faces);
		
	}
	
	/**
	 * Position and index arrays are converted without a null check, so the resource must declare
	 * them; colour, normal and texture arrays are optional.
	 */
	private void setBuffers(float[] vertex, float[] color, float[] normal, float[] tex, short[] index)
	{
		vertexBuffer = toFloatBuffer(vertex);
		colorBuffer = (color!=null)?toFloatBuffer(color):null;
		normalBuffer = (normal!=null)?toFloatBuffer(normal):null;
		texCoordBuffer = (tex!=null)?toFloatBuffer(tex):null;
		indexBuffer = toShortBuffer(index);
		// indexCount is taken from the array's actual length, replacing the value read from the
		// faces tag.
		indexCount = index.length;
	}
	
	private FloatBuffer toFloatBuffer(float[] a)
	{
		// GL pointer calls read direct, native-order buffers; rewinding to 0 makes GL start at the
		// first element.
		ByteBuffer tmpBuffer=ByteBuffer.allocateDirect(a.length*4);
		tmpBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer result=tmpBuffer.asFloatBuffer();
		result.put(a);
		result.position(0);
		
		return result;  
	}
	private ShortBuffer toShortBuffer(short[] a)
	{
		ByteBuffer tmpBuffer=ByteBuffer.allocateDirect(a.length*4);
		tmpBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer result=tmpBuffer.asShortBuffer();
		result.put(a);
		result.position(0);
		
		return result;  
	}
	
	public void draw(GL10 gl, boolean useColor)
	{
		// Absent arrays are explicitly disabled so that client state left by another mesh does not
		// point GL at stale data; with useColor false the colour array stays off.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if(useColor && colorBuffer != null)
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		else
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		if(normalBuffer != null)
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		else
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		if(texCoordBuffer!=null)
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		else
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		if(useColor && colorBuffer != null)
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		if(normalBuffer != null)
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		if(texCoordBuffer!=null)
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		// drawMode defaults to GL_TRIANGLES and is package-visible, so other classes in the
		// package can change how the indices are assembled.
		gl.glDrawElements(drawMode, indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
}
