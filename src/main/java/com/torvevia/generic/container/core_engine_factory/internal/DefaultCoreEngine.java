/*
 * Pairs an engine with a marshaller that turns strings into UTF-8 bytes and an unmarshaller that
 * turns them back. Both are built in the constructor after the base class is set up with the
 * factory and identifier. The getters return those same two objects on every call, so all callers
 * of one engine share a single marshaller and unmarshaller.
 */
package com.torvevia.generic.container.core_engine_factory.internal;

import com.torvevia.generic.container.core_engine_factory.AbstractCoreEngine;
import com.torvevia.generic.container.core_engine_factory.CoreEngineFactory;
import com.torvevia.generic.container.core_engine_factory.IDataMarshaller;
import com.torvevia.generic.container.core_engine_factory.IDataUnmarshaller;

public class DefaultCoreEngine extends AbstractCoreEngine
{
    //////////////////////////////////////////////////////////////////////////
    // private data members
    //////////////////////////////////////////////////////////////////////////
    private IDataMarshaller _marshaller   = null;
    private IDataUnmarshaller _unmarshaller = null;
    //////////////////////////////////////////////////////////////////////////
    // constructor
    //////////////////////////////////////////////////////////////////////////
    public DefaultCoreEngine( CoreEngineFactory engineFactory, String identifier )
    {
        super( engineFactory, identifier );

        // Each engine gets its own pair and nothing replaces them later, so neither getter returns
        // null once construction finishes.
        _marshaller = new DefaultDataMarshaller();
        _unmarshaller = new DefaultDataUnmarshaller();
    }

    //////////////////////////////////////////////////////////////////////////
    // public methods
    //////////////////////////////////////////////////////////////////////////
    public IDataMarshaller getDataMarshaller()
    {
        return _marshaller;
    }

    public IDataUnmarshaller getDataUnmarshaller()
    {
        return _unmarshaller;
    }
}
