/*
 * Supplies camera directors for VR rendering. DefaultImpl returns a director made by the shared
 * TVKDirector builder. OrthogonalImpl returns a director with an orthographic projection that
 * ignores sensor rotation and drag input, which suits flat video drawn as a plain quad.
 */
package com.tencent.qqlive.tvkplayer.vr.vrtools;

import android.opengl.Matrix;

public abstract class TVKDirectorFactory {

    abstract TVKDirector createDirector(int mode);

    private static class OrthogonalDirector extends TVKDirector {

        private OrthogonalDirector(TVKDirector.Builder builder) {
            super(builder);
        }

        @Override
        protected void updateProjection() {
            // Maps a fixed square from -1 to 1 on x and y, with the builder's near plane and a far
            // plane of 500, so objects do not shrink with distance.
            Matrix.orthoM(getProjectionMatrix(), 0, -1.0f, 1.0f, -1.0f, 1.0f,
                    getNear(), 500.0f);
        }

        /**
         * Overridden as a no-op, so sensor matrices never turn this flat view.
         */
        @Override
        public void updateSensorMatrix(float[] sensorMatrix) {

        }

        /**
         * Horizontal drag deltas are discarded here, as vertical ones are below.
         */
        @Override
        public void setDeltaX(float deltaX) {

        }

        @Override
        public void setDeltaY(float deltaY) {

        }
    }

    public static class DefaultImpl extends TVKDirectorFactory {
        @Override
        public TVKDirector createDirector(int mode) {
            return TVKDirector.builder().build();
        }
    }

    public static class OrthogonalImpl extends TVKDirectorFactory {
        @Override
        public TVKDirector createDirector(int mode) {
            return new OrthogonalDirector(new TVKDirector.Builder());
        }
    }
}
