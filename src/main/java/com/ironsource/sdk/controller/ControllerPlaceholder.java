/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.ironsource.sdk.controller;

class ControllerPlaceholder {}
