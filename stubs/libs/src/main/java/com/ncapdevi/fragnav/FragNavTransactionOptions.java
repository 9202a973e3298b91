// Stand-in for FragNav 3.x (not served): the animations of a push or pop.
package com.ncapdevi.fragnav;

public class FragNavTransactionOptions {
    final int enterAnimation;
    final int exitAnimation;
    final int popEnterAnimation;
    final int popExitAnimation;

    private FragNavTransactionOptions(Builder builder) {
        enterAnimation = builder.enterAnimation;
        exitAnimation = builder.exitAnimation;
        popEnterAnimation = builder.popEnterAnimation;
        popExitAnimation = builder.popExitAnimation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only the four custom animations are kept here, while the library's builder also takes
     * transitions, shared elements and other options.
     */
    public static final class Builder {
        private int enterAnimation;
        private int exitAnimation;
        private int popEnterAnimation;
        private int popExitAnimation;

        private Builder() {
        }

        public Builder customAnimations(int enter, int exit, int popEnter, int popExit) {
            enterAnimation = enter;
            exitAnimation = exit;
            popEnterAnimation = popEnter;
            popExitAnimation = popExit;
            return this;
        }

        public FragNavTransactionOptions build() {
            return new FragNavTransactionOptions(this);
        }
    }
}
