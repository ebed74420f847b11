package com.talvovex.bestgesturenavigation;

import android.view.View;

/**
 * Delegates clicks to {@link Tutorial#openMainScreen()}.
 *
 * @see Tutorial
 */
class TutorialButtonClickListener implements View.OnClickListener {

    /** Hosting {@link Tutorial}. */
    final Tutorial tutorial;

    /**
     * Constructs the listener bound to the supplied {@link Tutorial}.
     *
     * @param tutorial outer host instance.
     */
    TutorialButtonClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the main screen, with no state check.
        tutorial.openMainScreen();
    }
}
