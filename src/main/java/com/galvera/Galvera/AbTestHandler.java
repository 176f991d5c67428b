package com.galvera.Galvera;

import com.galvera.Galvera.communication.abtest.AbTestListener;

/**
 * Adds no methods of its own; it only holds impl.
 */
final class AbTestHandler implements AbTestListener {

    final GalveraImpl impl;

    AbTestHandler(final GalveraImpl galveraImpl) {
        this.impl = galveraImpl;
    }
}
