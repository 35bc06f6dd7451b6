package calranex.business.mediaplay.play.presentation.view.widget;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * A rotation that can stop at its current angle and go on from there.
 */
public class PausableRotateAnimation extends RotateAnimation {

    private boolean paused;
    private long elapsedAtPause = -1;

    public PausableRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
            int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (paused) {
            if (elapsedAtPause < 0) {
                elapsedAtPause = currentTime - getStartTime();
            }
            // Moving the start time along with the clock keeps the angle where it stopped.
            setStartTime(currentTime - elapsedAtPause);
        }
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        if (!paused) {
            paused = true;
            elapsedAtPause = -1;
        }
    }

    public void resume() {
        paused = false;
    }
}
