/*
 * GLSurfaceView that keeps its own reference to the renderer it is given and also passes it to the
 * base class.
 */
package com.obsarex.kenya;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class OnoroView extends GLSurfaceView
{

    private OnoroRenderer mRenderer;
	
    public OnoroView(Context context)
    {
        super(context);
    }
  
    public void setRenderer(OnoroRenderer renderer) 
    {
        mRenderer = renderer;
        super.setRenderer(renderer);
    }

}
