/*
 * Chooses the sphere that draws the VR video frame and feeds it each frame's view state. The
 * sphere type is decided from the config map: a "VR_MODE" value of "3D_MODE" selects
 * TVKVrTextureSphere180, and anything else, including a missing chooser, config, map or key,
 * selects TVKVrTextureSphereFast. render() passes the inherited drag angles and sensor matrix to
 * the director and then delegates drawing to the sphere.
 */
package com.tencent.qqlive.tvkplayer.vr.render;

import com.tencent.qqlive.tvkplayer.vr.config.ITVKVrConfigChooser;
import com.tencent.qqlive.tvkplayer.vr.objects.ITVKVrSphere;
import com.tencent.qqlive.tvkplayer.vr.objects.TVKVrTextureSphere180;
import com.tencent.qqlive.tvkplayer.vr.objects.TVKVrTextureSphereFast;
import com.tencent.qqlive.tvkplayer.vr.vrtools.TVKDirector;

/**
 * 视频渲染类
 */
public class TVKVrTextureRender extends TVKVrRenderBase
{
	private static final String TAG = "TVKPlayer[" + TVKVrTextureRender.class.getSimpleName() + ".java]";
	private ITVKVrSphere mSphere = null;

	public TVKVrTextureRender(ITVKVrConfigChooser configChooser)
	{
		super(configChooser);
		// Every level of the config chain is checked for null before the lookup, so any missing
		// piece falls through to the fast sphere instead of failing.
		if ((null != configChooser) && (null != configChooser.getVRConfig()) && (null != configChooser.getVRConfig()
																						 .getVRConfigMap()) &&
				configChooser.getVRConfig().getVRConfigMap().containsKey("VR_MODE") &&
				configChooser.getVRConfig().getVRConfigMap().get("VR_MODE").equals("3D_MODE"))
		{
			mSphere = new TVKVrTextureSphere180(1f, configChooser);
		}
		else
		{
			mSphere = new TVKVrTextureSphereFast(1f, configChooser);
		}
	}

	public void render(final TVKDirector directory, final int offx, final int offy,
					   final int visibleWidth, final int visibleHeight)
	{
		// The sphere is rebuilt here with the same rule as the constructor, using the inherited
		// chooser.
		if (mSphere == null)
		{
			if ((null != mVRConfigChooser) && (null != mVRConfigChooser.getVRConfig()) && (null != mVRConfigChooser
																								   .getVRConfig()
																								   .getVRConfigMap()) &&
					mVRConfigChooser.getVRConfig().getVRConfigMap().containsKey("VR_MODE") &&
					mVRConfigChooser.getVRConfig().getVRConfigMap().get("VR_MODE").equals("3D_MODE"))
			{
				mSphere = new TVKVrTextureSphere180(1f, mVRConfigChooser);
			}
			else
			{
				mSphere = new TVKVrTextureSphereFast(1f, mVRConfigChooser);
			}
		}
		// The director gets the current angles and sensor matrix before the sphere draws, so the
		// frame uses this call's view and not the previous one's.
		directory.setDeltaY(mAngleY);
		directory.setDeltaX(mAngleX);
		directory.updateSensorMatrix(mSensorMat);
		mSphere.render(directory, offx, offy, visibleWidth, visibleHeight);
	}

	@Override
	public void reset()
	{
		super.reset();
		// This runs after super.reset(), so mAngleY always ends at -180 whatever the base reset
		// assigned.
		mAngleY = -180f;
		if (mSphere != null)
		{
			mSphere.reset();
		}
	}

}
