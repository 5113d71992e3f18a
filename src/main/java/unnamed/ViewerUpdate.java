/*
 * A mutable description of one viewer update, whose kind is fixed by the constructor used. The
 * first kind is a static update carrying reset and debug flags. The second is an animation step
 * carrying a key and step number. The delays and step count start at zero and killed starts false
 * until the setters change them. killAnimations only sets the flag that isKilled reports.
 */
package unnamed;

import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerUpdateType;

public class ViewerUpdate implements ViewerUpdateData
{
    /**
     * This is the only final field, so an update never changes kind after construction.
     */
    private final ViewerUpdateType updateType;
    private boolean reset;
    private boolean debug;
    private int delay;
    private int initialDelay;
    private int finalDelay;
    private int animationSteps;
    private int animationStep;
    private Object animationKey;
    private boolean killed;

    /**
     * Static updates start with a null animation key and step 0, though setAnimationKey can still
     * assign a key later.
     */
    public ViewerUpdate(boolean reset, boolean debug)
    {
        this.updateType = ViewerUpdateType.STATIC_UPDATE;
        this.reset = reset;
        this.debug = debug;
    }

    /**
     * Animation updates leave reset and debug false, and this class has no setter to change them.
     */
    public ViewerUpdate(Object animationKey, int animationStep)
    {
        this.updateType = ViewerUpdateType.ANIMATE;
        this.animationKey = animationKey;
        this.animationStep = animationStep;
    }

    /**
     * Does nothing by default; ChangeIndexesUpdate overrides it to apply the indexes and refresh
     * the view.
     */
    @Override
    public void changeIndexes(String newIndexes) {

    }

    public boolean isKilled() {
        return this.killed;
    }

    public Object getAnimationKey() {
        return this.animationKey;
    }

    @Override
    public int getAnimationStep() {
        return this.animationStep;
    }

    @Override
    public int getAnimationSteps() {
        return this.animationSteps;
    }

    public int getDelay() {
        return this.delay;
    }

    public int getFinalDelay() {
        return this.finalDelay;
    }

    public int getInitialDelay() {
        return this.initialDelay;
    }

    @Override
    public ViewerUpdateType getUpdateType() {
        return this.updateType;
    }

    @Override
    public boolean isDebug() {
        return this.debug;
    }

    @Override
    public boolean isReset() {
        return this.reset;
    }

    @Override
    public void killAnimations() {
        this.killed = true;
    }

    @Override
    public void setAnimationKey(Object animationKey) {
        this.animationKey = animationKey;
    }

    @Override
    public void setAnimationSteps(int animationSteps) {
        this.animationSteps = animationSteps;
    }

    @Override
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void setFinalDelay(int finalDelay) {
        this.finalDelay = finalDelay;
    }

    @Override
    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }
}
