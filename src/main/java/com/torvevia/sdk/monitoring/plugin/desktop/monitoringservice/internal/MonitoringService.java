/*
 * Client-side proxy that turns each monitoring operation into one remote call through a single
 * Axis2-generated stub. Each operation fills a request object, stamps it with the current user's
 * ID, serializes it with Java serialization into a HexBinary payload, and tags it with an integer
 * operation token from MonitoringConsts. The reply capsule carries a status flag and a serialized
 * payload. On false status the payload is read back as the server's Exception and rethrown;
 * otherwise it is read as that operation's response type and one getter's value is returned.
 * Failures inside the call block are wrapped in a MonitoringException that keeps the original as
 * cause.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringConsts;
import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.IMonitoringService;
import com.torvevia.sdk.monitoring.topology.TopologyNode;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.databinding.types.HexBinary;

/**
 * Client proxy to monitoring service.
 * 
 */

public class MonitoringService implements IMonitoringService
{

  /**
   * Stub object for serializing calls to remote monitoring daemon
   */
  private MonitoringServiceStub stub;

  /** Logger instance for logging diagnostic messages */
  private static ILogger logger = MonitoringLogger.getLogger();

  /** Class name of the current class */
  private final static String  CLASS_NAME = MonitoringService.class.getName();

  /** User session instance to be used to serialze the request objects */
  private ISecuritySession     session;

  /*
   * Constructor creating the stub for the remote monitoring service
   * 
   * @param configurationContext A Configuration Context @param targetEPR
   * Endpoint where the stub posts the requests @throws AxisFault if there be
   * any exception during creation of the proxy
   */

  public MonitoringService(final ConfigurationContext configurationContext, final String targetEPR,
      final ISecuritySession secSession) throws AxisFault
  {
    // The stub is built against targetEPR within the given Axis2 configuration context, and if
    // that fails the constructor throws AxisFault so no proxy object exists. Every later call in
    // this class, including redirect, goes through this one stub instance.
    this.stub = new MonitoringServiceStub(configurationContext, targetEPR);
    // The session is kept only for serializeRequest, which reads the user ID from it on every
    // call. Because that read happens inside each method's try block, a null session makes every
    // operation except redirect fail with a MonitoringException rather than a bare
    // NullPointerException.
    this.session = secSession;
  }

  /**
   * Retrieves the endpoint for MonitoringAgent web service
   * 
   * @return jmx agent endpoint
   */
  public String getMonitoringAgentEndPoint() throws MonitoringException
  {
    // Info messages in this class are guarded by isInfoEnabled so their strings are not
    // concatenated when info logging is off. A few success messages further down are logged
    // without this guard.
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getMonitoringAgentEndPont] Starts");
    }
    GetJmxEndpointResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    try
    {
      // A bare MonitoringRequest is enough because this operation takes no arguments;
      // serializeRequest still stamps the caller's user ID onto it. The token alone tells this
      // call apart from the other argument-less ones, such as isActive, refresh and the database
      // runs.
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_MONITORING_AGENT_ENDPOINT,
          new MonitoringRequest()));

      // A false status means the payload holds a serialized exception instead of a response. It is
      // read back and thrown here so that the catch below wraps it, with the server-side exception
      // kept as the cause. If the payload is not an Exception, the cast throws ClassCastException,
      // which is wrapped the same way.
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      // This is reached only on true status. The payload is expected to be a
      // GetJmxEndpointResponse; any other type raises ClassCastException inside the try and ends
      // up as GetMonitoringEndpointFailed.
      response = (GetJmxEndpointResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      // The catch treats stub transport errors, local serialization errors and the rethrown server
      // exception alike. Each one is logged with its full stack trace and then rethrown as a
      // MonitoringException whose cause is the original, so callers need to handle only one
      // checked type.
      logger.error("[" + MonitoringService.CLASS_NAME + ":getMonitoringAgentEndPoint] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetMonitoringEndpointFailed",
          e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getMonitoringAgentEndPoint] Completed");
    }
    // response is assigned on the only path that reaches this line, because every failure above
    // throws. The string is returned exactly as the server put it in the response.
    return response.getJmxEndpoint();
  }

  /**
   * Commits a delivered alert of a subscription on server side.
   * 
   * @param subscriptionCUID
   * @param audit_time
   * @param delivery_Type
   * @throws MonitoringException
   */
  public void commitDeliveredAlert(final String subscriptionCUID, final long audit_time,
      final Integer delivery_Type) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":commitDeliverAlert] Starts");
    }
    // The three arguments are copied into the request before the try, so they travel inside the
    // serialized object. audit_time is passed as a plain long and is not converted or checked
    // here.
    CommitDeliveredAlertRequest request = new CommitDeliveredAlertRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setSubscriptionCUID(subscriptionCUID);
    request.setTime(audit_time);
    request.setDeliveryType(delivery_Type);
    try
    {
      // On success the payload is never decoded. For this commit, as for the other void
      // operations, only the status flag matters: true means done, and false leads to the thrown
      // server exception.
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.COMMIT_SUBSCRIPTION_DELIVERED_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      // This success message is logged without an isInfoEnabled guard, unlike the Starts and
      // Completed messages around it, so it is built on every successful commit.
      logger
          .info("Monitoring service - trending sdk commit subsription delivered data into the trending datbase completed successfully");
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":commitDeliverdAlert] Failed:"
          + MonitoringLogger.getStackTrace(e));
      // Nothing is returned, so a caller learns that the commit did not happen only through this
      // exception. The server's own exception stays available as the cause.
      throw new MonitoringException(
          "CommitDeliveredAlertFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":commitDeliveredAlert] Completed");
    }
  }

  /**
   * Commits a probe run result on server side.
   * 
   * @param probeCUID
   * @param audit_time
   * @param roundTripTime
   * @param result
   * @param meStatusCUID
   *          message key
   * @throws MonitoringException
   */
  public void commitProbeData(final String probeCUID, final long audit_time,
      final Integer roundTripTime, final Boolean result, final String meStatusCUID)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":commitProbeData] Starts");
    }
    // roundTripTime and result are boxed types and go into the request unchanged. meStatusCUID is
    // stored through setMessageKey, so on the request it is the message-key field that carries it.
    CommitProbeDataRequest request = new CommitProbeDataRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setProbeCUID(probeCUID);
    request.setTime(audit_time);
    request.setRoundTripTime(roundTripTime);
    request.setResult(result);
    request.setMessageKey(meStatusCUID);
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.COMMIT_PROBE_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      // Here Completed is logged inside the try, after the status check. It is therefore written
      // only when the server reported success and never on the failure path.
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":commitProbeData] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":commitProbeData] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("CommitProbeDataFailed", e);
    }
  }

  /**
   * Commits a subscription breach on server side.
   * 
   * @param subscriptionCUID
   * @param audit_time
   * @throws MonitoringException
   */
  public void commitSubscriptionBreach(final String subscriptionCUID, final long audit_time)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":commitSubscriptionBreach] Starts");
    }
    // Only the subscription CUID and the audit time are sent; the request carries no other detail
    // about the breach.
    CommitSubscriptionBreachRequest request = new CommitSubscriptionBreachRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setSubscriptionCUID(subscriptionCUID);
    request.setTime(audit_time);
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.COMMIT_SUBSCRIPTION_BREACH_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":commitSubscriptionBreach] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":commitSubscriptionBreach] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException(
          "CommitSubscriptionBreachFailed", e);
    }

  }

  /**
   * Invoke the GetManagedEntityStateHistory method on server side.
   * 
   * @param managedEntityStatusCUID
   *          The CUID of the Managed Entity Status whose event history is to be
   *          retrieved
   * @param startTime
   * @param endTime
   * @param state
   * @param offset
   * @param avgPeriod
   * @return Map<Long, Object[]> history samples keyed by time
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public Map<Long, Object[]> getManagedEntityStateHistory(final String managedEntityStatusCUID,
      final long startTime, final long endTime, final Integer state, final Integer offset,
      final int avgPeriod) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getManagedEntityStateHistory] Starts");
    }
    // All six filters go to the server unchanged, and no range check is made here, such as
    // startTime not exceeding endTime. state and offset are Integers, while avgPeriod is a
    // primitive int and so always carries a value.
    GetManagedEntityStateHistoryRequest request = new GetManagedEntityStateHistoryRequest();
    GetHistoryResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusCUID(managedEntityStatusCUID);
    request.setStartTime(startTime);
    request.setEndTime(endTime);
    request.setState(state);
    request.setOffset(offset);
    request.setAvgPeriod(avgPeriod);

    try
    {
      // Although this method reads state history, it is sent under the GET_EVENT_ID token, and a
      // failure is reported with the GetEventHistoryFailed key.
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_EVENT_ID,
          request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      // GetHistoryResponse is the shared reply type of all four history queries in this class. Its
      // map is keyed by sample time, and each value is an Object array whose layout is decided on
      // the server side.
      response = (GetHistoryResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getManagedEntityStateHistory] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetEventHistoryFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getManagedEntityStateHistory] Completed");
    }
    // The map is handed back as it came out of deserialization. Callers get whichever Map
    // implementation the server serialized, and any changes they make affect only this local copy.
    return response.getHistory();
  }

  /**
   * This method retrieves metric values for a certain Managed Entity in a
   * specified period.
   * 
   * @param cuid
   *          The CUID of the Managed Entity for which a metric value has been
   *          sampled.
   * @param metricName
   *          Metric name
   * @param startTime
   * @param endTime
   * @param offset
   * @param avgPeriod
   * @return Map<Long, Object[]> history samples keyed by time
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public Map<Long, Object[]> getMetricHistory(final String cuid, final String metricName,
      final long startTime, final long endTime, final Integer offset, final int avgPeriod)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getMetricHistory] Starts");
    }
    // Unlike the state-history query, this one identifies the data by a managed entity CUID plus a
    // metric name, and it has no state filter. The time window, offset and averaging period are
    // sent in the same way.
    GetMetricHistoryRequest request = new GetMetricHistoryRequest();
    GetHistoryResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityCUID(cuid);
    request.setMetricName(metricName);
    request.setStartTime(startTime);
    request.setEndTime(endTime);
    request.setOffset(offset);
    request.setAvgPeriod(avgPeriod);

    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_METRIC_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetHistoryResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getMetricHistory] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetMetricHistoryFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getMetricHistory] Completed");
    }
    return response.getHistory();
  }

  /**
   * This method retrieves round trip time values for a certain probe in a
   * specified period.
   * 
   * @param cuid
   *          The CUID of the Probe for which a round trip value has been
   *          measured.
   * @param startTime
   * @param endTime
   * @param offset
   * @param avgPeriod
   * @return Map<Long, Object[]> history samples keyed by time
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public Map<Long, Object[]> getProbeRTTHistory(final String cuid, final long startTime,
      final long endTime, final Integer offset, final int avgPeriod) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getProbeRTTHistory] Starts");
    }
    // This request has the same shape as the one in getProbeResultHistory: probe CUID, time
    // window, offset and averaging period. Only the token differs, GET_PROBE_ROUNDTRIP_ID here
    // against GET_PROBE_RESULT_ID there, so swapping the tokens would swap which data comes back.
    GetProbeRTTHistoryRequest request = new GetProbeRTTHistoryRequest();
    GetHistoryResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setProbeCUID(cuid);
    request.setStartTime(startTime);
    request.setEndTime(endTime);
    request.setOffset(offset);
    request.setAvgPeriod(avgPeriod);
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_PROBE_ROUNDTRIP_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetHistoryResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getProbeRTTHistory] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetProbeRTTHFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getProbeRTTHistory] Completed");
    }
    return response.getHistory();
  }

  /**
   * Returns probe results for a probe for a specified time range
   * 
   * @param cuid
   * @param startTime
   * @param endTime
   * @param offset
   * @param avgPeriod
   */
  public Map<Long, Object[]> getProbeResultHistory(final String cuid, final long startTime,
      final long endTime, final Integer offset, final int avgPeriod) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getProbeResultHistory] Starts");
    }
    // This query reuses the probe-history fields, and its reply is decoded as the same
    // GetHistoryResponse map used by getProbeRTTHistory.
    GetProbeResultHistoryRequest request = new GetProbeResultHistoryRequest();
    GetHistoryResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setProbeCUID(cuid);
    request.setStartTime(startTime);
    request.setEndTime(endTime);
    request.setOffset(offset);
    request.setAvgPeriod(avgPeriod);
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_PROBE_RESULT_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetHistoryResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getProbeResultHistory] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetProbeResultHistoryFailed",
          e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getProbeResultHistory] Completed");
    }
    return response.getHistory();

  }

  /**
   * Returns the number of times a particular Subscription has breached
   * since a certain time.
   * 
   * @param cuid
   *          The CUID of the subscription.
   * @param startTime
   * @param onThisDay
   *          offset passed to the server
   * @return The number of times the subscription breached.
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public Integer getSubscriptionBreachCount(final String cuid, final long startTime,
      final Integer onThisDay) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getSubscriptionBreachCount] Starts");
    }
    GetSubscriptionBreachCountRequest request = new GetSubscriptionBreachCountRequest();
    GetCountResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setSubscriptionCUID(cuid);
    request.setStartTime(startTime);
    // onThisDay is stored in the request's offset field, the same field the history queries fill
    // from their offset argument.
    request.setOffset(onThisDay);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.GET_SUBSCRIPTION_BREACH_COUNT_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetCountResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getSubscriptionBreachCount] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException(
          "GetSusbcriptionBreachFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getSubscriptionBreachCount] Completed");
    }
    // The count is returned boxed, as the response holds it. If the server sends no count, the
    // caller receives null here instead of an exception.
    return response.getCount();
  }

  /**
   * Returns the number of deliveries of a subscription since a certain time.
   * 
   * @param cuid
   * @param startTime
   * @param onThisDay
   * @param deliveryType
   * @throws MonitoringException
   */
  public Integer getSubscriptionDeliveryCount(final String cuid, final long startTime,
      final Integer onThisDay, final Integer deliveryType) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getSubscriptionDeliveryCount] Starts");
    }
    // This adds a delivery-type filter to the breach-count shape, and onThisDay again goes into
    // the offset field. Both count queries decode a GetCountResponse.
    GetSubscriptionDeliveryCountRequest request = new GetSubscriptionDeliveryCountRequest();
    GetCountResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    request.setSubscriptionCUID(cuid);
    request.setStartTime(startTime);
    request.setOffset(onThisDay);
    request.setDeliveryType(deliveryType);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.GET_SUBSCRIPTION_DELIVERY_COUNT_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetCountResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getSubscriptionDeliveryCount] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException(
          "GetSubscriptionDeliveryFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getSubscriptionDeliveryCount] Completed");
    }
    return response.getCount();
  }

  /**
   * This method requests creation of a Managed Entity Status bound to a
   * Managed Entity name.
   * 
   * @param uname
   * @param managedEntityStatusName
   * @param managedEntityStatusDescription
   * @param redCondition
   * @param amberCondition
   * @param deliverySpecifationAmber
   * @param deliverySpecifationRed
   * @param trendingEnabled
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void createManagedEntityStatus(final String uname,
      final String managedEntityStatusName, final String managedEntityStatusDescription,
      final String redCondition, final String amberCondition,
      final String deliverySpecifationAmber, final String deliverySpecifationRed,
      final String throttlingConditionAmber1, final String throttlingConditionAmber2, 
      final String throttlingConditionRed1, final String throttlingConditionRed2, 
      final Boolean trendingEnabled, 
      final String currentManagedEntityState, final String managedEntityName)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] Starts");
    }
    // The fourteen arguments map one to one onto request setters. No argument is checked here;
    // whatever each setter stores is serialized as it is and judged only by the server.
    CreateManagedEntityStatusRequest request = new CreateManagedEntityStatusRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setUname(uname);
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setManagedEntityStatusDescription(managedEntityStatusDescription);
    request.setRedCondition(redCondition);
    request.setAmberCondition(amberCondition);
    request.setDeliverySpecificationAmber(deliverySpecifationAmber);
    request.setDeliverySpecificationRed(deliverySpecifationRed);
    request.setThrottlingConditionAmber1(throttlingConditionAmber1);
    request.setThrottlingConditionAmber2(throttlingConditionAmber2);
    request.setThrottlingConditionRed1(throttlingConditionRed1);
    request.setThrottlingConditionRed2(throttlingConditionRed2);
    // trendingEnabled is sent as its string form, so Boolean.TRUE becomes "true". The toString
    // call runs before the try block, so a null value throws a NullPointerException that is not
    // wrapped in MonitoringException, and nothing is sent.
    request.setTrendingEnabled(trendingEnabled.toString());
    request.setCurrentManagedEntityState(currentManagedEntityState);
    request.setManagedEntityName(managedEntityName);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.CREATE_MANAGED_ENTITY_STATUS_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      // Many of the mutating operations share the generic RemoteException key. The logged stack
      // trace and the method tag, not the key, show which call failed.
      throw new MonitoringException("RemoteException", e);
    }

  }

  /**
   * Sends the MBean name under the RE_REGISTER_MBEAN_ID token and expects only a status back. Its
   * log lines use the reRegisterMbean tag, so that is the name to search for in the logs.
   */
  public void refreshManagedEntity(final String mbeanName) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":reRegisterMbean] Starts");
    }
    ReRegisterMbeanRequest request = new ReRegisterMbeanRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setMbeanName(mbeanName);
    try
    {
      capsule = this.stub
          .execute(serializeRequest(MonitoringConsts.RE_REGISTER_MBEAN_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":reRegisterMbean] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":reRegisterMbean] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }

  }
  
  /**
   * Fills the same fields as createManagedEntityStatus plus cuid and isDefaultWatch, and sends
   * them under MODIFY_MANAGED_ENTITY_STATUS_ID. The CUID is what identifies the existing status to
   * the server.
   */
  public void modifyManagedEntityStatus(final String uname,
      final String cuid,
      final String managedEntityStatusName, final String managedEntityStatusDescription,
      final String redCondition, final String amberCondition,
      final String deliverySpecifationAmber, final String deliverySpecifationRed,
      final String throttlingConditionAmber1, final String throttlingConditionAmber2, 
      final String throttlingConditionRed1, final String throttlingConditionRed2, 
      final Boolean trendingEnabled, 
      final String currentManagedEntityState, final String managedEntityName,
      final String isDefaultWatch, final String kind)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] Starts");
    }
    ModifyManagedEntityStatusRequest request = new ModifyManagedEntityStatusRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setCuid(cuid);
    request.setUname(uname);
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setManagedEntityStatusDescription(managedEntityStatusDescription);
    request.setRedCondition(redCondition);
    request.setAmberCondition(amberCondition);
    request.setDeliverySpecificationAmber(deliverySpecifationAmber);
    request.setDeliverySpecificationRed(deliverySpecifationRed);
    request.setThrottlingConditionAmber1(throttlingConditionAmber1);
    request.setThrottlingConditionAmber2(throttlingConditionAmber2);
    request.setThrottlingConditionRed1(throttlingConditionRed1);
    request.setThrottlingConditionRed2(throttlingConditionRed2);
    // As in createManagedEntityStatus, the flag is turned into a string before the try, so a null
    // trendingEnabled fails here unwrapped and nothing is sent.
    request.setTrendingEnabled(trendingEnabled.toString());
    request.setCurrentManagedEntityState(currentManagedEntityState);
    request.setManagedEntityName(managedEntityName);
    request.setIsDefaultWatch(isDefaultWatch);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFY_MANAGED_ENTITY_STATUS_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":createManagedEntityStatus] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }

  }

  /**
   * This method requests removal of a Managed Entity Status.
   * 
   * @param managedEntityStatusName
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void removeManagedEntityStatus(final String managedEntityStatusName)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":removeManagedEntityStatus] Starts");
    }
    // Removal is keyed by status name, whereas removeManagedEntityStateHistory and the enable and
    // disable calls take a CUID.
    RemoveManagedEntityStatusRequest request = new RemoveManagedEntityStatusRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.REMOVE_MANAGED_ENTITY_STATUS_REQUEST_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":removeManagedEntityStatus] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":removeManagedEntityStatus] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }

  }

  /**
   * This method sets the amber condition on an existing managed entity status.
   * 
   * @param managedEntityStatusName
   * @param amberCondition
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setAmberCondition(final String managedEntityStatusName, final String amberCondition)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberCondition] Starts");
    }
    // Amber and red conditions each have their own request type and token. Either one can
    // therefore be changed by sending only the status name and the new condition, without
    // resending the rest of the status.
    ModifyAmberConditionRequest request = new ModifyAmberConditionRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setAmberCondition(amberCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYAMBERCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberConditon] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setAmberCondition] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }

  }

  /**
   * This method sets the red condition on an existing managed entity status.
   * 
   * @param managedEntityStatusName
   * @param redCondition
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setRedCondition(final String managedEntityStatusName, final String redCondition)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setRedCondition] Starts");
    }
    // This is the red counterpart of setAmberCondition: same two fields, with the
    // MODIFYREDCONDITIONID token. Its Completed message is logged without an info-level guard.
    ModifyRedConditionRequest request = new ModifyRedConditionRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setRedCondition(redCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYREDCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      logger.info("[" + MonitoringService.CLASS_NAME + ":setRedCondition] Completed");
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setRedCondition] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * This method enables or disables trending for a managed entity status
   * 
   * @param managedEntityStatusName
   * @param trendignEnabled
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setTrendingEnabled(final String managedEntityStatusName,
      final Boolean trendignEnabled) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setTrendingEnabled] Starts");
    }
    TrendingEnabledRequest request = new TrendingEnabledRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    // The flag travels as a string, matching createManagedEntityStatus and
    // modifyManagedEntityStatus. The conversion runs before the try, so a null argument is not
    // wrapped.
    request.setTrendingEnabled(trendignEnabled.toString());
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.SET_TRENDING_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      logger.info("[" + MonitoringService.CLASS_NAME + ":setTrendingEnabled] Completed");
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setTrendingEnabled] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * This method enables or disables application
   * 
   * @param enabled
   *          application's status
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setEnabled(final Boolean enabled) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setEnabled] Starts");
    }
    ApplicationEnabledRequest request = new ApplicationEnabledRequest();
    MonitoringServiceStub.Response capsule = null;
    // Unlike the trending setters, this passes the Boolean itself rather than its string form. It
    // names no managed entity status, so the request carries only this flag and the user ID.
    request.setApplicationEnabled(enabled);
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.SET_APP_ID,
          request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setEnabled] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setEnabled] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * Forwards a reflective call to the server's MBean server. method.getName() is read before the
   * try, so a null method throws NullPointerException unwrapped.
   */
  public Object invokeMBeanServer(final Method method, final Object[] params)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":invokeMBeanServer] invoking "
          + "method:" + method.getName() + " on MBean server");
    }
    MBeanServerInvokeRequest request = new MBeanServerInvokeRequest();
    MBeanServerInvokeResponse response = null;
    MonitoringServiceStub.Response capsule = null;
    // Only the method's name is sent, not its declaring class or parameter types, together with
    // the argument array. Every element of params must be serializable, or writeObject throws
    // NotSerializableException, which is wrapped as MBeanServerInvocationFailed.
    request.setMethodName(method.getName());
    request.setParams(params);

    try
    {
      capsule = this.stub
          .execute(serializeRequest(MonitoringConsts.INVOKE_MBEAN_SERVER_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (MBeanServerInvokeResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":invokeMBeanServer] "
          + "invoke method:" + method.getName() + " failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("MBeanServerInvocationFailed",
          e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":invokeMBeanServer] invoked "
          + "method:" + method.getName() + " successfully");
    }
    // The server's return value comes back typed as Object, so the caller must know which type the
    // invoked MBean server method produces.
    return response.getResponse();
  }

  /**
   * This method requests removal of the state history of a Managed Entity
   * Status.
   * 
   * @param managedEntityStatusCuid
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void removeManagedEntityStateHistory(final String managedEntityStatusCuid)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":removeManagedEntityStateHistory] Starts");
    }
    // Only the status CUID is sent; the request has no time window, so the server decides how much
    // history is removed.
    RemoveManagedEntityStateHistoryRequest request = new RemoveManagedEntityStateHistoryRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusCuid(managedEntityStatusCuid);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.REMOVE_MANAGED_ENTITY_STATE_HISTORY_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME
            + ":removeManagedEntityStateHistory] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":removeManagedEntityStateHistory] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoveMEStateHistoryFailed", e);
    }
  }

  /**
   * This method checks if Monitoring service is active.
   * 
   * @return true if monitoring service is active on the server.
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public boolean isActive() throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":isActive] Starts");
    }
    MonitoringServiceStub.Response capsule = null;
    try
    {
      // The status flag only says whether the call succeeded. The answer itself is a serialized
      // Boolean in the payload, so a true status with a false payload returns false instead of
      // throwing.
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.CHECK_SERVICE_STATUS_ID, new MonitoringRequest()));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":isActive] Completed");
      }
      // Cast and unboxing happen inside the try. A payload that is not a Boolean, or that decodes
      // to null, is therefore also wrapped as GetServiceStatusFailed instead of escaping as a
      // runtime exception.
      return ((Boolean) readObject(capsule.getResponse())).booleanValue();
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":isActive] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetServiceStatusFailed", e);
    }
  }

  /**
   * This method should only be used when redirecting request to server. Request
   * is simply redirected to the server and a response returned.
   * 
   * @param request
   *          The redirected request.
   * @return Response from server.
   * @throws MonitoringException
   *           if the remote call fails.
   */
  public MonitoringServiceStub.Response redirect(final MonitoringServiceStub.Request request)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":redirect] Starts");
    }
    try
    {
      // The request is passed through untouched: no user ID is stamped and no payload is decoded.
      // A false status is returned rather than thrown, so the caller must check getStatus and
      // decode the payload itself. Only exceptions thrown by execute are wrapped.
      return this.stub.execute(request);
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":redirect] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RedirectRequestFailed", e);
    }
  }

  /**
   * This method is to get info, description and all parameters of the server
   * 
   * @return Map <name, description, parameters> for a given server.
   * @throws MonitoringException
   *           Throws exception in case of error
   */
  public Map<String, String[]> getServerDescription() throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getServerDescription] Starts");
    }
    MonitoringServiceStub.Response capsule = null;
    GetObjectResponse response = null;
    try
    {
      // This is an argument-less call like the endpoint lookup; the reply is a GetObjectResponse
      // whose object holds the server details.
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_SERVER_DETAILS,
          new MonitoringRequest()));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetObjectResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":getServerDescription] "
          + "Failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetServerDescFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":getServerDescription] Completed");
    }
    // The cast is unchecked because generics are erased at run time. A map with other key or value
    // types passes this line and fails only where an entry is later read as a String or String
    // array.
    @SuppressWarnings("unchecked")
    Map<String, String[]> map = (Map<String, String[]>) response.getObject();
    return map;
  }

  /**
   * This method is to delete alerts
   * 
   * @param callerSession
   *          The Enterprise session of the caller
   * @param alertsToDelete
   *          alerts to delete
   * @return Deleted Alerts
   * @throws MonitoringException
   *           Throws exception in case of error
   */

  public Vector<Object[]> deleteAlert(final IEnterpriseSession callerSession,
      final HashMap<String, Vector<String>> alertsToDelete) throws MonitoringException
  {

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":" + "deleteAlert] Starts");
    }

    // The map of alerts to delete and the caller's enterprise session are both serialized into the
    // request, so both must be serializable. The map is sent as given, with no check here for
    // empty vectors or repeated IDs.
    DeleteAlertRequest request = new DeleteAlertRequest();

    request.setMap(alertsToDelete);
    request.setEntSession(callerSession);

    MonitoringServiceStub.Response capsule = null;
    DeleteAlertResponse response = null;

    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.DELETE_ALERT_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (DeleteAlertResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":" + "deleteAlert] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("DeleteAlertFailed", e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":" + "deleteAlert] Completed");
    }
    // getResult supplies the server's report of the deletion as a Vector of Object arrays; the
    // layout of each array is set by the server.
    return response.getResult();
  }

  /**
   * Get alerts for a user
   * 
   * @param entSession
   *          The Enterprise session of the caller
   * @param showAlertsFrom
   *          filtering by type
   * @param ratingOrder
   * @param timeOrder
   * @param watchNameOrder
   * @param filter
   *          marked as unread requirement for the alerts
   * @param pageNumber
   *          page current page number
   * @param pageSize
   *          page size for pagination
   * @return Object array of alerts
   */
  public Object[] getAlertsForWatch(final IEnterpriseSession entSession,
      final String showAlertsFrom, final Integer ratingOrder, final Integer timeOrder,
      final Integer watchNameOrder, final String filter, final int pageNumber, final int pageSize)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getAlertsForWatch] Starts");
    }

    GetAlertsForWatchRequest request = new GetAlertsForWatchRequest();
    request.setEntSession(entSession);
    // Alert source, sort orders, filter and paging are all forwarded unchanged. pageNumber and
    // pageSize are primitive ints and always carry a value, while the three order arguments are
    // Integers.
    request.setShowAlertsFrom(showAlertsFrom);
    request.setRatingOrder(ratingOrder);
    request.setTimeOrder(timeOrder);
    request.setWatchNameOrder(watchNameOrder);
    request.setFilter(filter);
    request.setPageNumber(pageNumber);
    request.setPageSize(pageSize);

    MonitoringServiceStub.Response capsule = null;
    GetAlertsForWatchResponse response = null;

    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_ALERTS_FOR_WATCH_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetAlertsForWatchResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":getAlertsForWatch] Failed:"
          + MonitoringLogger.getStackTrace(e));
      // Unlike the other methods, this failure passes showAlertsFrom to MonitoringException as a
      // message argument alongside the cause, so the alert source that was queried travels with
      // the error.
      Object[] args =
      {
        showAlertsFrom
      };
      throw new MonitoringException("GetAlertsForWatchFailed",
          args, e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getAlertsForWatch] Completed");
    }
    return response.getAlerts();

  }

  /**
   * Get recent alerts for a user
   * 
   * @param entSession
   *          The Enterprise session of the caller
   * @param order
   *          sort order
   * @return recent alerts
   */
  public Vector<Object[]> getRecentAlerts(final IEnterpriseSession entSession, final int order)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getRecentAlerts] Starts");
    }

    // Only the session and the sort order are sent; there is no paging, so the whole recent-alert
    // list arrives in one reply.
    GetRecentAlertsRequest request = new GetRecentAlertsRequest();
    request.setEntSession(entSession);
    request.setOrder(order);

    MonitoringServiceStub.Response capsule = null;
    GetRecentAlertsResponse response = null;

    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_RECENT_ALERTS_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetRecentAlertsResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":getRecentAlerts] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetRecentAlertsFailed", e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getRecentAlerts] Completed");
    }
    return response.getRecentAlerts();
  }

  /**
   * Get total number of pages.
   * 
   * @param entSession
   * @param showAlertsFrom
   * @param filter
   * @param pageSize
   * @return total number of alert pages
   * @throws MonitoringException
   */
  public int getTotalNumberOfPages(final IEnterpriseSession entSession,
      final String showAlertsFrom, final String filter, final Integer pageSize)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":" + "getTotalNumberOfPages] "
          + "Get total number of alert pages starts");
    }

    // This sends the same showAlertsFrom, filter and page size fields as getAlertsForWatch, but
    // pageSize is an Integer here where getAlertsForWatch takes an int.
    GetTotalNumberOfPagesRequest request = new GetTotalNumberOfPagesRequest();
    request.setEntSession(entSession);
    request.setShowAlertsFrom(showAlertsFrom);
    request.setFilter(filter);
    request.setPageSize(pageSize);

    MonitoringServiceStub.Response capsule = null;
    GetTotalNumberOfPagesResponse response = null;

    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.GET_TOTAL_NUMBER_ALERT_PAGES_ID,
          request));

      if (!capsule.getStatus())
      {
        // The explicit this refers to the same private readObject helper the other methods use and
        // changes nothing.
        Exception ex = (Exception) this.readObject(capsule.getResponse());
        throw ex;
      }

      response = (GetTotalNumberOfPagesResponse) this.readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":" + "getTotalNumberOfPages] "
          + "Get total number of alert pages failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("GetAlertsPageFailed", e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":" + "getTotalNumberOfPages] "
          + "Get total number of alert pages completed");
    }
    // The page count is read from the response and unboxed into the int return type on return.
    return response.getTotalNumberofPages();
  }

  /**
   * Get a list of watches with alerts
   * 
   * @param entSession
   *          The Enterprise session of the caller
   * @return Vector<Object[]> watches with their alert counts
   */
  public Vector<Object[]> getWatchesWithAlertsCount(final IEnterpriseSession entSession)
      throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getWatchesWithAlertsCount] Starts");
    }

    GetWatchesWithAlertsCountRequest request = new GetWatchesWithAlertsCountRequest();
    // Only the caller's enterprise session is sent; the reply lists watches together with their
    // alert counts as Object arrays.
    request.setEntSession(entSession);

    MonitoringServiceStub.Response capsule = null;
    GetWatchesWithAlertsCountResponse response = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.GET_WATCHES_WITH_ALERTS_COUNT_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (GetWatchesWithAlertsCountResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":getWatchesWithAlertsCount] Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException(
          "GetWatchesWithAlertsCountFailed", e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":getWatchesWithAlertsCount] Completed");
    }
    return response.getWatchesWithAlertsCount();
  }

  /**
   * Set alerts to confirmed state
   * 
   * @param entSession
   * @param alertId
   * @param userName
   * @param cause
   * @param watchName
   * @return affected alerts
   * @throws MonitoringException
   */

  public Object[] setConfirmed(final IEnterpriseSession entSession, final int alertId,
      final String userName, final String cause, final String watchName) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":setConfirmed]" + " Set alert confirmed starts");
    }

    SetAlertConfirmedRequest request = new SetAlertConfirmedRequest();
    request.setEntSession(entSession);
    // The alert is identified by its int ID together with the watch name. userName and cause are
    // sent as supplied, with no check here.
    request.setAlertId(alertId);
    request.setWatchName(watchName);
    request.setCause(cause);
    request.setUserName(userName);

    MonitoringServiceStub.Response capsule = null;
    SetAlertConfirmedResponse response = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.SET_ALERT_CONFIRMED_ID, request));

      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (SetAlertConfirmedResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":setConfirmed] Set alert "
          + "confirmed failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("SetAlertConfirmedFailed", e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":setConfirmed] Set alert confirmed completed");
    }
    // As with deletion, the server's result comes back as an Object array whose layout is defined
    // by the server.
    return response.getResult();
  }

  /**
   * Set the state of an alert to marked as read
   * 
   * @param entSession
   *          session of the current user
   * @param alertId
   *          alert id
   * @param watchName
   *          the name of the watch that fired the alert
   * @return result returned by the server
   * @throws MonitoringException
   */
  public Object[] setMarkedAsRead(final IEnterpriseSession entSession, final int alertId,
      final String watchName) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":setMarkedAsRead]" + " Set alert marked as read starts");
    }

    SetMarkedAsReadRequest request = new SetMarkedAsReadRequest();
    request.setEntSession(entSession);
    // The alert ID and the watch name identify the alert, as in setConfirmed; there is no user
    // name or cause field.
    request.setAlertId(alertId);
    request.setWatchName(watchName);

    MonitoringServiceStub.Response capsule = null;
    SetMarkedAsReadResponse response = null;

    try
    {
      capsule = this.stub
          .execute(serializeRequest(MonitoringConsts.SET_ALERT_MARKED_AS_READ_ID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      response = (SetMarkedAsReadResponse) readObject(capsule.getResponse());
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":setMarkedAsRead] Set alert "
          + "marked as read failed:" + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("SetAlertMarkedAsReadFailed",
          e);
    }

    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":setMarkedAsRead] Set alert marked as read completed");
    }
    return response.getResult();
  }

  /**
   * Enable the Managed Entity status specified.
   * 
   * @param meStatusCuid
   *          The cuid of the Managed Entity status to enable.
   * @throws MonitoringException
   */
  public void enableManagedEntityStatus(final String meStatusCuid) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":enableManagedEntityStatus] Starts");
    }
    // prepare the request
    MEStatusStateChangeRequest request = new MEStatusStateChangeRequest();
    // Enable and disable share MEStatusStateChangeRequest. Only the token, ENABLE_ME_STATUS_ID
    // here or DISABLE_ME_STATUS_ID in disableManagedEntityStatus, decides which change the server
    // makes.
    request.setMeStatusCuid(meStatusCuid);
    MonitoringServiceStub.Response capsule = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.ENABLE_ME_STATUS_ID,
          request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":enableManagedEntityStatus]" + " Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("EnableMEStatusFailed", e);
    }
    // Completed is logged after the try and is reached only when the server reported success,
    // because every failure path throws.
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":enableManagedEntityStatus] Completed");
    }
  }

  /**
   * Disable the Managed Entity status specified.
   * 
   * @param meStatusCuid
   *          The cuid of the Managed Entity status to disable.
   * @throws MonitoringException
   */
  public void disableManagedEntityStatus(final String meStatusCuid) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":disableManagedEntityStatus] Starts");
    }
    // The request is identical to the enable request; the change of token is the only difference.
    MEStatusStateChangeRequest request = new MEStatusStateChangeRequest();
    request.setMeStatusCuid(meStatusCuid);
    MonitoringServiceStub.Response capsule = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(MonitoringConsts.DISABLE_ME_STATUS_ID,
          request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
    }
    catch (Exception e)
    {
      logger.error("[" + CLASS_NAME + ":disableManagedEntityStatus]" + " Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("DisableMEStatusFailed", e);
    }
    if (logger.isInfoEnabled())
    {
      logger.info("[" + CLASS_NAME + ":disableManagedEntityStatus] Completed");
    }
  }

  /*
   * Serializes the request object reutrns serialized request object throws
   * IOException,SDKException. The token selects the operation on the server.
   */
  private MonitoringServiceStub.Request serializeRequest(final int monitoringServiceToken,
      final Object Obj) throws IOException, SDKException
  {

    ((MonitoringRequest) Obj).setUserID(this.session.getUserInfo().getUserID());
    // The user ID was set on the request object just above, before any bytes were written, so it
    // is included in the serialized payload. Any object passed in must be a MonitoringRequest, or
    // that cast throws ClassCastException, which the calling method wraps.
    MonitoringServiceStub.Request request = new MonitoringServiceStub.Request();
    // The operation token goes into the envelope's own ID field beside the payload, not inside the
    // serialized object.
    request.setID(monitoringServiceToken);

    if (Obj != null)
    {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // This is standard Java serialization: the object and everything it references must
      // implement Serializable, or writeObject throws NotSerializableException, which reaches the
      // caller as a declared IOException.
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
      objectOutputStream.writeObject(Obj);
      byte[] requestBytes = byteArrayOutputStream.toByteArray();
      byteArrayOutputStream.close();
      objectOutputStream.close();
      // The raw bytes are wrapped in Axis2's HexBinary, the payload type the stub sends.
      request.setRequest(new HexBinary(requestBytes));
    }
    else
    {
      request.setRequest(new HexBinary(new byte[0]));
    }
    return request;
  }

  /*
   * Deserializes the reponse object throws IOException,ClassNotFoundException
   */
  private Object readObject(final HexBinary responseBinary) throws IOException,
      ClassNotFoundException
  {
    Object serializedObject;
    // getBytes yields the raw payload. An empty or truncated payload makes the ObjectInputStream
    // constructor or readObject throw an IOException such as EOFException or
    // StreamCorruptedException, and the calling method wraps it.
    byte[] requestBytes = responseBinary.getBytes();
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(requestBytes);
    ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
    // Classes are resolved from the stream, so every response and exception class the server sends
    // must be on this client's classpath; otherwise ClassNotFoundException is thrown and wrapped
    // by the caller.
    serializedObject = objectInputStream.readObject();
    objectInputStream.close();
    byteArrayInputStream.close();
    return serializedObject;
  }

  /**
   * Sets only the first red throttling field of a ModifyRedThrottlingRequest.
   * setRedThrottlingCondition2 uses the same request type and token but fills the second field, so
   * the request contents, not the token, show which condition changes.
   */
  public void setRedThrottlingCondition1(final String managedEntityStatusName,
      final String redCondition) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition1] Starts");
    }
    ModifyRedThrottlingRequest request = new ModifyRedThrottlingRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setRedThrottlingCondition1(redCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYREDTHROTTLINGCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition1] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition1] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * This method sets the first amber throttling condition on an existing
   * managed entity status.
   * 
   * @param managedEntityStatusName
   * @param throttlingCondition
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setAmberThrottlingCondition1(final String managedEntityStatusName,
      final String throttlingCondition) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition1] Starts");
    }
    // This is the amber counterpart: it shares MODIFYAMBERTHROTTLINGCONDITIONID with
    // setAmberThrottlingCondition2 and differs only in which throttling setter is called.
    ModifyAmberThrottlingRequest request = new ModifyAmberThrottlingRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setAmberThrottlingCondition1(throttlingCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYAMBERTHROTTLINGCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition1] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition1] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * Mirrors setRedThrottlingCondition1 but fills the second red throttling field. The first field
   * is left as a new request object holds it.
   */
  public void setRedThrottlingCondition2(final String managedEntityStatusName,
      final String redCondition) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition2] Starts");
    }
    ModifyRedThrottlingRequest request = new ModifyRedThrottlingRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    request.setRedThrottlingCondition2(redCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYREDTHROTTLINGCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition2] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setRedThrottlingCondition2] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }

  /**
   * This method sets the second amber throttling condition on an existing
   * managed entity status.
   * 
   * @param managedEntityStatusName
   * @param throttlingCondition
   * @throws MonitoringException
   *           in case of any error during the remote call
   */
  public void setAmberThrottlingCondition2(final String managedEntityStatusName,
      final String throttlingCondition) throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition2] Starts");
    }
    ModifyAmberThrottlingRequest request = new ModifyAmberThrottlingRequest();
    MonitoringServiceStub.Response capsule = null;
    request.setManagedEntityStatusName(managedEntityStatusName);
    // Only the second amber throttling field is filled; the first stays as a new request object
    // holds it.
    request.setAmberThrottlingCondition2(throttlingCondition);
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.MODIFYAMBERTHROTTLINGCONDITIONID, request));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition2] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":setAmberThrottlingCondition2] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("RemoteException", e);
    }
  }
  
  /**
   * Sends the RUN_DB_BKUP_NOW_ID token with a bare request. Nothing is returned, so success is
   * shown only by the absence of an exception, and a failure carries the DbBkupRunNowErr key.
   */
  public void runDatabaseBackupNow() throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":runDatabaseBackupNow] Starts");
    }
    MonitoringServiceStub.Response capsule = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.RUN_DB_BKUP_NOW_ID, new MonitoringRequest()));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":runDatabaseBackupNow] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":runDatabaseBackupNow] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("DbBkupRunNowErr", e);
    }
  }
  
  /**
   * Works like runDatabaseBackupNow but with the RUN_DB_DUMP_NOW_ID token and the DbDumpRunNowErr
   * key. That key is what tells the two failures apart.
   */
  public void runDatabaseDumpNow() throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":runDatabaseDumpNow] Starts");
    }
    MonitoringServiceStub.Response capsule = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.RUN_DB_DUMP_NOW_ID, new MonitoringRequest()));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":runDatabaseBackupNow] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":runDatabaseBackupNow] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("DbDumpRunNowErr", e);
    }
  }
  
  /**
   * Sends RUN_REFRESH_NOW_ID with a bare request. Its log lines use the refreshThread tag, and a
   * failure uses the MERefreshTaskFailed key.
   */
  public void refresh() throws MonitoringException
  {
    if (logger.isInfoEnabled())
    {
      logger.info("[" + MonitoringService.CLASS_NAME + ":refreshThread] Starts");
    }
    MonitoringServiceStub.Response capsule = null;
    try
    {
      capsule = this.stub.execute(serializeRequest(
          MonitoringConsts.RUN_REFRESH_NOW_ID, new MonitoringRequest()));
      if (!capsule.getStatus())
      {
        Exception ex = (Exception) readObject(capsule.getResponse());
        throw ex;
      }
      if (logger.isInfoEnabled())
      {
        logger.info("[" + MonitoringService.CLASS_NAME + ":refreshThread] Completed");
      }
    }
    catch (Exception e)
    {
      logger.error("[" + MonitoringService.CLASS_NAME + ":refreshThread] " + "Failed:"
          + MonitoringLogger.getStackTrace(e));
      throw new MonitoringException("MERefreshTaskFailed", e);
    }
  }
  
  /**
   * Fetches a map from topology nodes to lists of topology nodes for the given root node CUID.
   * Unlike most methods here, it writes no Starts or Completed log lines.
   */
  public HashMap<TopologyNode, ArrayList<TopologyNode>> getTopologyNodes(final String cuid) throws MonitoringException
  {
	  GetTopologyNodesRequest nodesReq = new GetTopologyNodesRequest();
	  nodesReq.setRootNodeCuid(cuid);
	  
	    MonitoringServiceStub.Response capsule = null;
	    GetTopologyNodesResponse response = null;
	  
	    try
	    {
	      capsule = this.stub.execute(serializeRequest(
	          MonitoringConsts.GET_TOPOLOGY_NODES, nodesReq));
	      if (!capsule.getStatus())
	      {
	        Exception ex = (Exception) readObject(capsule.getResponse());
	        throw ex;
	      }
	      // This check is reached only after a false status has already thrown, so it is always
	      // true here and the payload is always decoded.
	      if (capsule.getStatus())
		  {
			  response = (GetTopologyNodesResponse) readObject(capsule.getResponse());
		  }
	    }
	    catch (Exception e)
	    {
	      // The CUID is appended straight to the error text, followed by the stack trace.
	      logger.error("[" + MonitoringService.CLASS_NAME + ":getTopologyNodes] " + "Failed to retrieve nodes for " + cuid
	                   + MonitoringLogger.getStackTrace(e));
	      throw new MonitoringException("getTopologyFailed", e);
	    }

	    return response.getNodesMap();
  }
  
  public ArrayList<TopologyNode> enumerateTopologyCuids() throws MonitoringException
  {
	  // This is a bare MonitoringRequest: the operation takes no arguments beyond the user ID that
	  // serializeRequest stamps onto it.
	  MonitoringRequest hierarchiesReq = new MonitoringRequest();
	  
	    MonitoringServiceStub.Response capsule = null;
	    GetAllTopologyCuidsResponse response = null;
	  
	    try
	    {
	      capsule = this.stub.execute(serializeRequest(
	          MonitoringConsts.ENUMERATE_TOPOLOGY_CUIDS, hierarchiesReq));
	      if (!capsule.getStatus())
	      {
	        Exception ex = (Exception) readObject(capsule.getResponse());
	        throw ex;
	      }
	      if (capsule.getStatus())
	      {
	    	  response = (GetAllTopologyCuidsResponse) readObject(capsule.getResponse());
	      }
	    }
	    catch (Exception e)
	    {
	      logger.error("[" + MonitoringService.CLASS_NAME + ":getHierarchyCuids] " + "Failed to retrieve hierarchies for the BOE system" 
	    		  		+ MonitoringLogger.getStackTrace(e));
	      // It shares the getTopologyFailed key with getTopologyNodes, so only the
	      // getHierarchyCuids log tag and the message text tell the two failures apart.
	      throw new MonitoringException("getTopologyFailed", e);
	    }
	    
	    return response.getHierarchiesRoots();
  }
  
  public String getWatchForTopologyNode(final String managedEntityCuid, final String managedEntityKind) throws MonitoringException
  {
	  // The node is identified by both its managed entity CUID and its kind. The reply is a single
	  // watch CUID string, decoded from GetWatchForTopologyNodeResponse.
	  GetWatchForTopologyNodeRequest req = new GetWatchForTopologyNodeRequest();
	  req.setManagedEntityCuid(managedEntityCuid);
	  req.setManagedEntityKind(managedEntityKind);
	  
	    MonitoringServiceStub.Response capsule = null;
	    GetWatchForTopologyNodeResponse response = null;
	  
	    try
	    {
	      capsule = this.stub.execute(serializeRequest(
	          MonitoringConsts.GET_WATCH_FOR_TOPOLOGY_NODE, req));
	      if (!capsule.getStatus())
	      {
	        Exception ex = (Exception) readObject(capsule.getResponse());
	        throw ex;
	      }
	      if (capsule.getStatus())
	      {
	    	  response = (GetWatchForTopologyNodeResponse) readObject(capsule.getResponse());
	      }
	    }
	    catch (Exception e)
	    {
	      logger.error("[" + MonitoringService.CLASS_NAME + ":getWatchForTopologyNode] " + "Failed to retrieve watch cuid for the Node" 
	    		  		+ MonitoringLogger.getStackTrace(e));
	      // A failure here has its own getWatchForTopologyNodeFailed key, so it is not confused
	      // with the other topology calls.
	      throw new MonitoringException("getWatchForTopologyNodeFailed", e);
	    }
	    
	    return response.getWatchCuid();
  }
}
