package com.torvevia.sdk.core.service;

/**
 * A service that operates within the scope of a context.
 */
public interface IContextualService {
}
