package com.torvevia.generic.container.core_engine_factory;

/**
 * Interface implemented to allow object disposal
 */
public interface IDisposable
{
	/**
	 * dispose call
	 */
	abstract public void dispose();
}
