/*
 * Page load, title, message and error callbacks. The empty defaults mean an event the implementer
 * does not handle is silently dropped.
 */
package com.galvera.Galvera.communication;

/**
 * Page events from GalveraWebView's clients. Each implementer overrides only the events it uses.
 */
public interface PageListener {
    default void onJsError(String error) {
    }

    default void onPageLoaded(String url) {
    }

    default void onPageLoadFailed(String url) {
    }

    default void onTitleReceived(String title) {
    }

    default void onMessageReceived(String message) {
    }

    default void onErrorReceived(String error) {
    }
}
