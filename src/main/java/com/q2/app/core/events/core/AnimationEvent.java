/*
 * Carries one AnimationState value; the static getters return the matching constants, so callers
 * can write new AnimationEvent(AnimationEvent.getAnimationStateEnded()).
 */
package com.q2.app.core.events.core;

public class AnimationEvent {

    public enum AnimationState {
        ANIMATION_STARTED,
        ANIMATION_ENDED,
        ANIMATION_CANCELED,
        ANIMATION_REPEATED
    }

    /**
     * Set only by the constructor and never changed afterwards; it holds null if null was passed
     * in.
     */
    private AnimationState mAnimationState;

    public static AnimationState getAnimationStateCanceled() {
        return AnimationState.ANIMATION_CANCELED;
    }

    public static AnimationState getAnimationStateEnded() {
        return AnimationState.ANIMATION_ENDED;
    }

    public static AnimationState getAnimationStateRepeated() {
        return AnimationState.ANIMATION_REPEATED;
    }

    public static AnimationState getAnimationStateStarted() {
        return AnimationState.ANIMATION_STARTED;
    }

    public AnimationEvent(AnimationState animationState) {
        this.mAnimationState = animationState;
    }

    public AnimationState getAnimationState() {
        return this.mAnimationState;
    }

}
