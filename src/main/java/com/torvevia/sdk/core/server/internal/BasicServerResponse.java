package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.ITechnicalResponse;

import java.util.Map;

/**
 * Basic implementation of the server response.
 * :基本服务器响应的实现
 * It technical response should contain a server status. This status can be empty but at least it
 * should be present.
 * :技术响应应包含服务器状态此状态可以是空的，但至少它应该目前
 */
@Qualified("core.BasicServerResponse")
public class BasicServerResponse implements InternalServerResponse
{
    private static final long serialVersionUID = 1L;
    public static final String QNAME = "core.BasicServerResponse";

    /**
     * After the no-argument constructor both fields stay null until the setters run, so
     * getTechnicalResponse can return null.
     */
    private ITechnicalResponse technicalResponse;
    private byte[] data;

    /**
     * Creates a new response with a byte[] array.
     * :字节数组创建一个新的响应
     * @param someData data of the response.
     * :响应数据
     * @param returnCode return code of the response.
     * :响应返回码
     */
    public BasicServerResponse(byte[] someData, int returnCode)
    {
        // The array is kept by reference, not copied. Later changes by the caller are visible
        // through getData, which returns the same array.
        this.data = someData;
        this.technicalResponse = new TechnicalResponseImpl(returnCode);
    }

    /**
     * Creates a new response with a byte[] array.
     * 
     * @param someData data of the response.
     * @param returnCode return code of the response.
     * @param cause exception that could have occurred on the server side.
     */
    public BasicServerResponse(byte[] someData, int returnCode, Throwable cause)
    {
        this.data = someData;
        this.technicalResponse = new TechnicalResponseImpl(returnCode, cause);
    }

    /**
     * This constructor should be used to create the instance. The constructor could be private but
     * it will be public since the protocol communication needs to instantiate the instance.
     */
    public BasicServerResponse()
    {
    }

    /**
     * {@inheritDoc}
     */
    public final byte[] getData()
    {
        return this.data;
    }

    /**
     * Sets the data of the response.
     * :设置响应的数据
     * @param someData data of the response.
     *        :响应数据
     */
    public final void setData(byte[] someData)
    {
        this.data = someData;
    }

    /**
     * {@inheritDoc}
     */
    public final ITechnicalResponse getTechnicalResponse()
    {
        return this.technicalResponse;
    }

    /**
     * Sets the technical response.
     * @param aTechnicalResponse technical response to set.
     */
    public final void setTechnicalResponse(ITechnicalResponse aTechnicalResponse)
    {
        this.technicalResponse = aTechnicalResponse;
    }

    /**
     * {@inheritDoc}
     */
    public final void addTechnicalValues(Map<String, String> technicalValues)
    {
        Check.isNotNull(technicalValues, "technicalValues");

        // Each value is written through a cast to TechnicalResponseImpl. A technical response of
        // another type set through setTechnicalResponse throws ClassCastException, and a null one
        // throws NullPointerException, unless the map is empty.
        for (String key : technicalValues.keySet())
        {
            ((TechnicalResponseImpl) this.technicalResponse).setValue(key, technicalValues.get(key));
        }
    }
}
