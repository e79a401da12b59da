// The flag's mesh spans -35..35 on x and y. It waves over time and ripples around the touch point.
uniform mat4 u_MVPMatrix;
uniform float u_Time;       // grows by 5 a frame, taken as degrees
uniform float u_Xpos;       // touch point, -1..1 across the surface
uniform float u_Ypos;
uniform float u_Width;      // surface size in pixels
uniform float u_Height;

attribute vec4 a_Position;
attribute vec2 a_Texture;

varying vec2 v_Texture;
varying float v_Light;

void main()
{
	float phase = radians(u_Time);
	vec4 position = a_Position;

	// A wave runs from the pole (left) to the free edge, growing along the way.
	float reach = (position.x + 35.0) / 70.0;
	float crest = position.x * 0.15 + position.y * 0.05 - phase;
	float wave = sin(crest) * 3.0 * reach;

	// A ripple spreads from the touch point, scaled onto the mesh by the surface's aspect ratio.
	vec2 touch = vec2(u_Xpos * u_Width / u_Height, u_Ypos) * 35.0;
	float distanceToTouch = distance(position.xy, touch);
	float ripple = sin(distanceToTouch * 0.5 - phase * 2.0) * 1.5 / (1.0 + distanceToTouch * 0.1);

	position.z += wave + ripple;
	v_Light = 0.85 + 0.15 * cos(crest);
	v_Texture = a_Texture;
	gl_Position = u_MVPMatrix * position;
}
