/*
 * Represents a hyperlink object whose target string is kept in the SI_HYPERLINK_STRING property of
 * its sendable base object, and the setter rejects script scheme strings before storing. Both
 * category getters delegate to the base class inside a trace scope. Each public getter checks the
 * logging aspect's shared control-flow counter, and it goes through the advice method, which
 * pushes a scope, runs the body and pops it, only when no counted call is in progress. The body
 * raises that counter for the length of the base call, so nested calls from inside it do not open
 * a second scope.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSendableObject;
import com.dranetor.sdk.plugin.desktop.hyperlink.IHyperlink;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class Hyperlink
    extends AbstractSendableObject
    implements IHyperlink

{


    public String getHyperlink()
        throws SDKException
    {
        // Reads the raw property value and casts it, so a non-String value stored under this id
        // fails here with ClassCastException.
        return (String)getProperty(PropertyIDs.SI_HYPERLINK_STRING).getValue();
    }

    public void setHyperlink(String val)
    {
        // Lower-casing with a fixed English locale makes the check case-insensitive and
        // independent of the default locale: "JavaScript:go()" becomes "javascript:go()" and is
        // rejected. A null val throws NullPointerException at this point.
        final String href = val.toLowerCase(Locale.ENGLISH);
        if(href.contains("javascript:") || href.contains("vbscript:")){
			throw new SDKRuntimeException.UnexpectedValue(PropertyIDs.SI_HYPERLINK_STRING, val);
        }
        // The original value is stored with its case unchanged, not the lower-cased copy.
        setProperty(PropertyIDs.SI_HYPERLINK_STRING, val);
    }

    // Opens a trace scope only when not already inside a traced SDK call
    @Override
    public Set getCorporateCategories()
        throws SDKException
    {
        // A valid counter means a counted body is already running in this control flow, so the
        // body runs directly without pushing another scope.
        if(LoggingContextAspect.ajc$cflowCounter$0.isValid())
            return getCorporateCategoriesBody();
        else
            return getCorporateCategoriesAdvice(LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
    }

    // Opens a trace scope only when not already inside a traced SDK call
    @Override
    public Set getPersonalCategories()
        throws SDKException
    {
        // Same counter test as the corporate getter, but it selects between the personal-category
        // body and its advice.
        if(LoggingContextAspect.ajc$cflowCounter$0.isValid())
            return getPersonalCategoriesBody();
        else
            return getPersonalCategoriesAdvice(LoggingContextAspect.aspectOf(), null, ajc$tjp_1);
    }

    public Hyperlink()
    {
    }

    /**
     * Raises the counter before the base call and lowers it in finally, so the count returns to
     * its earlier value even when the base call throws. If the decrement were skipped, every later
     * call would bypass tracing.
     */
    private Set getCorporateCategoriesBody()
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return super.getCorporateCategories();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Builds the scope name from the join point. A declaring type of
     * "com.dranetor.sdk.plugin.desktop.hyperlink.internal.Hyperlink" becomes "Hyperlink", a name
     * with no dot is kept whole, and the method name comes from the same signature.
     */
    private Set getCorporateCategoriesAdvice(LoggingContextAspect aspect, AroundClosure closure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if(lastIndex != -1)
            className = className.substring(lastIndex + 1);
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        // push fills setBySDK, and the same holder goes back to pop in finally, so the scope is
        // closed both on return and on exception.
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            return getCorporateCategoriesBody();
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private Set getPersonalCategoriesBody()
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            return super.getPersonalCategories();
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Follows the same naming and push/pop sequence as the corporate-category advice, using the
     * static part passed in by getPersonalCategories.
     */
    private Set getPersonalCategoriesAdvice(LoggingContextAspect aspect, AroundClosure closure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if(lastIndex != -1)
            className = className.substring(lastIndex + 1);
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            return getPersonalCategoriesBody();
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }


    /**
     * Static descriptions of the two getter join points. The public getters hand them to the
     * advice methods, which read the declaring type and method name from their signatures.
     */
    private static final JoinPoint.StaticPart ajc$tjp_0;

    private static final JoinPoint.StaticPart ajc$tjp_1;

       static
    {
        try
        {
            // If the class cannot be found by name, the error becomes ExceptionInInitializerError,
            // so Hyperlink fails to initialize and the static parts are never left unset.
            Factory factory = new Factory("Hyperlink.java", Class.forName("com.dranetor.sdk.plugin.desktop.hyperlink.internal.Hyperlink"));
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCorporateCategories", "com.dranetor.sdk.plugin.desktop.hyperlink.internal.Hyperlink", "", "", "com.dranetor.sdk.exception.SDKException", "java.util.Set"), 50);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPersonalCategories", "com.dranetor.sdk.plugin.desktop.hyperlink.internal.Hyperlink", "", "", "com.dranetor.sdk.exception.SDKException", "java.util.Set"), 54);
        }
        catch(ClassNotFoundException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }
}
