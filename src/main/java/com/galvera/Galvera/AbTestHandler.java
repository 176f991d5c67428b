package com.galvera.Galvera;

import com.galvera.Galvera.communication.abtest.AbTestListener;

/**
 * Only holds impl; the tests' arrival needs no action here.
 */
final class AbTestHandler implements AbTestListener {

    final GalveraImpl impl;

    AbTestHandler(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }

    @Override
    public void onTestsLoaded() {
    }
}
