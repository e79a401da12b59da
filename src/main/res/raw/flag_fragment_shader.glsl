// The texture's colour, darkened in the wave's troughs.
precision mediump float;

uniform sampler2D u_Texture;

varying vec2 v_Texture;
varying float v_Light;

void main()
{
	vec4 colour = texture2D(u_Texture, v_Texture);
	gl_FragColor = vec4(colour.rgb * v_Light, colour.a);
}
