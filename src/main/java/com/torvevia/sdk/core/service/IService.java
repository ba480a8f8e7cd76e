package com.torvevia.sdk.core.service;

/**
 * Marker interface for SDK service implementations.
 */
public interface IService {
}
