package com.galvera.Galvera.view;

/**
 * TopBar component state.
 */
public enum ComponentState {
	/** LOGO state displays Galvera logo. */
	LOGO,
	/** LABEL state displays a custom label. */
	LABEL,
	/** UPLOAD state displays upload information. */
	UPLOAD
}
