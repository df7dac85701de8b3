package com.eltevel.utils.lang;

import java.io.Serializable;

/**
 * Serializable base of the model objects.
 */
public abstract class BaseObject<T> implements Serializable {
	private static final long serialVersionUID = 1L;
}
