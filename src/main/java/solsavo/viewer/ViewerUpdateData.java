package solsavo.viewer;

/**
 * An interface for objects that contain the data used when updating a
 * viewer's contents.
 */
public interface ViewerUpdateData
{
    boolean isDebug();

	/**
	 * If this returns <code>true</code> the contents should be reset rather
	 * than updated.
	 */
    boolean isReset();

	/**
	 * Indicates what kind of update the viewer is being asked to perform.
	 */
    ViewerUpdateType getUpdateType();

	/**
	 * Returns the current animation step.
	 */
	int getAnimationStep();

	/**
	 * Returns the number of animation steps.
	 */
	int getAnimationSteps();

    /**
     * Supplies the animation key for the viewer.
	 */
    void setAnimationKey(Object key);

    /**
     * Kills all animations running for the viewer being updated.
     */
    void killAnimations();

    /**
     * Supplies the number of steps for an animation.
     */
    void setAnimationSteps(int steps);

    /**
     * Supplies the delay for the current animation step.
     */
    void setDelay(int delay);

    /**
     * Supplies an initial delay to precede the animation step.
     */
    void setInitialDelay(int delay);

    /**
     * Supplies a delay that follows the animation step.
     */
    void setFinalDelay(int delay);

    /**
     * Requests that the index selections for the viewer be changed.
	 */
    void changeIndexes(String newIndexes);
}
