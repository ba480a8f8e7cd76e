package com.torvevia.sdk.core.server.internal;

import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.internal.util.ReflectUtils;
import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.common.Converter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Special class to be used as a {@link InternalServerResponse return type} of a {@link IServer#process(IServerRequest)}
 * method. It exposes structured data in the form of a map.
 * 
 */
@Qualified(MapServerResponse.QNAME)
public class MapServerResponse implements InternalServerResponse {

	/** serialization id. **/
	private static final long	serialVersionUID	= 1L;

	/** qualified name. **/
	public static final String	QNAME				= "core.MapServerResponse";

	/**
	 * Interface allowing a service to skip sub beans/properties from the returned structured map.
	 */
	public interface BeanSkipper {

		/**
		 * Skip a specified property.
		 * 
		 * @param path
		 *            field path inside the returned bean.
		 * @param value
		 *            value of the specified field.
		 * @return <code>true</code> if the specified field should not be included in the result map.
		 */
		boolean skip(String path, Object value);
	}

	/** delegate. **/
	private final BasicServerResponse	delegate;

	/** attributes collection. **/
	private Map<String, String>			attributes	= new HashMap<String, String>();

	/** objects currently being scanned on the path from the root. **/
	private final transient Map<Object, Object>	inProgress	= new IdentityHashMap<Object, Object>();

	/**
	 * java bean constructor.
	 */
	public MapServerResponse() {
		delegate = new BasicServerResponse();
	}

	/**
	 * Constructor.
	 * 
	 * @param returnCode
	 *            return code.
	 */
	public MapServerResponse(final int returnCode) {
		delegate = new BasicServerResponse(null, returnCode);
	}

	/**
	 * Constructor mapping the fields of the specified object.
	 * 
	 * @param objectToMap
	 *            object to map.
	 */
	public MapServerResponse(final Object objectToMap) {
		this(objectToMap, null);
	}

	/**
	 * Constructor mapping the fields of the specified object, skipping those selected by the skipper.
	 * 
	 * @param objectToMap
	 *            object to map.
	 * @param beanSkipper
	 *            skipper, may be <code>null</code>.
	 */
	public MapServerResponse(final Object objectToMap, final BeanSkipper beanSkipper) {
		// Return code 0 is set before the fields are mapped into attributes.
		this(0);
		mapIt(objectToMap, beanSkipper);
	}

	/** {@inheritDoc} */
	public final BasicServerResponse getDelegate() {
		return delegate;
	}

	/**
	 * @return the attributes
	 */
	public final Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes
	 *            the attributes to set
	 */
	public final void setAttributes(final Map<String, String> attributes) {
		// The map is kept by reference, so later changes to it show through getAttributes and
		// extractMap.
		this.attributes = attributes;
	}

	/** {@inheritDoc} */
	public final byte[] getData() {
		return delegate.getData();
	}

	/** {@inheritDoc} */
	public final void setData(final byte[] someData) {
		delegate.setData(someData);
	}

	/**
	 * @return the technicalResponse
	 */
	public final ITechnicalResponse getTechnicalResponse() {
		return delegate.getTechnicalResponse();
	}

	/**
	 * @param aTechnicalResponse
	 *            the technicalResponse to set
	 */

	public void setTechnicalResponse(final ITechnicalResponse aTechnicalResponse) {
		delegate.setTechnicalResponse(aTechnicalResponse);
	}

	/**
	 * Extract a map of objects (Not recursive) from the specified path of the returned structured map.
	 * 
	 * @param dataPath
	 *            data path
	 * @return extracted objects map
	 */
	public final Map<String, String> extractMap(final String dataPath) {

		Map<String, String> aMap = null;

		// Returns null when no "<dataPath>[].length" entry exists. A non-numeric length throws
		// NumberFormatException. Each index reads "[i].key" and "[i].value", e.g.
		// "Foo.m[0].key"="a" and "Foo.m[0].value"="1" give {a=1}. A later duplicate key overwrites
		// an earlier one, and a missing entry is put as null.
		if (attributes.get(dataPath + "[].length") != null) {
			int length = Integer.parseInt(attributes.get(dataPath + "[].length"));
			aMap = new HashMap<String, String>(length);
			for (int i = 0; i < length; i++) {
				String key = attributes.get(dataPath + "[" + i + "].key");
				String value = attributes.get(dataPath + "[" + i + "].value");
				aMap.put(key, value);
			}
		}

		return aMap;
	}

	/**
	 * objectToMap must not be null, because getClass() on null throws NullPointerException. Only
	 * the constructors call this, so the map is filled once, at construction.
	 */
	private void mapIt(final Object objectToMap, final BeanSkipper beanSkipper) {

		String crtPath = "";

		// The root of every key is the simple class name. For an array it is the component's
		// simple name, so a Foo maps to "Foo.bar" and a Foo[] maps to "Foo[].length" and
		// "Foo[0].bar".
		if (objectToMap.getClass().getComponentType() == null) {
			crtPath = objectToMap.getClass().getSimpleName();
		} else {
			crtPath = objectToMap.getClass().getComponentType().getSimpleName();
		}

		scan(crtPath, objectToMap, beanSkipper, attributes);
	}

	private void scan(final String crtPath, final Object objectToMap, final BeanSkipper beanSkipper,
			final Map<String, String> atts) {

		// The skipper runs before the null check, so it also sees null values. A skipped or null
		// value adds no entry at all, not even "null".
		if ((beanSkipper != null && beanSkipper.skip(crtPath, objectToMap)) || (objectToMap == null)) {
			return;
		}

		if (objectToMap instanceof String || objectToMap instanceof Number || objectToMap instanceof Boolean
				|| objectToMap instanceof Character || objectToMap instanceof Enum) {
			atts.put(crtPath, String.valueOf(objectToMap));
			return;
		}

		if (inProgress.containsKey(objectToMap)) {
			return;
		}
		inProgress.put(objectToMap, objectToMap);

		try {
			if (objectToMap.getClass().isArray()) {
				// A byte array becomes a single entry holding Converter.decode of the bytes, not
				// an indexed list.
				if (objectToMap.getClass().getComponentType().equals(byte.class)) {
					atts.put(crtPath, Converter.decode((byte[]) objectToMap));
				} else {
					int size = Array.getLength(objectToMap);

					// An empty array writes no "[].length" key, so extractMap returns null for it,
					// the same as for an absent path.
					if (size > 0) {
						atts.put(crtPath + "[].length", String.valueOf(size));

						for (int j = 0; j < size; j++) {
							scan(crtPath + "[" + j + "]", Array.get(objectToMap, j), beanSkipper, atts);
						}
					}
				}
			} else {
				// getDeclaredFields only returns fields declared by this class, so inherited
				// fields are not mapped.
				Field fields[] = objectToMap.getClass().getDeclaredFields();

				for (int i = 0; i < fields.length; i++) {
					if (Modifier.isStatic(fields[i].getModifiers())) {
						continue;
					}

					if (Object.class.isAssignableFrom(fields[i].getType())) {
						scan(crtPath + "." + fields[i].getName(), find(objectToMap, fields[i]), beanSkipper, atts);
					} else if (fields[i].getType().isArray()) {
						if (fields[i].getType().getComponentType().equals(byte.class)) {
							atts.put(crtPath + "." + fields[i].getName(), Converter.decode((byte[]) find(
									objectToMap, fields[i])));
						} else {
							Object anArray = find(objectToMap, fields[i]);
							if (anArray != null) {
								int size = Array.getLength(anArray);

								if (size > 0) {
									atts.put(crtPath + "." + fields[i].getName() + "[].length", String.valueOf(size));
									for (int j = 0; j < size; j++) {
										scan(crtPath + "." + fields[i].getName() + "[" + j + "]", Array.get(anArray, j),
												beanSkipper, atts);
									}
								}
							}
						}
					} else {
						// Primitive fields are stored through String.valueOf, e.g. an int 5
						// becomes "5" and a boolean becomes "true".
						atts.put(crtPath + "." + fields[i].getName(), String.valueOf(find(objectToMap, fields[i])));
					}
				}
			}
		} catch (final SecurityException e) {
			throw new CoreException(e);
		} catch (final IllegalArgumentException e) {
			throw new CoreException(e);
		} finally {
			inProgress.remove(objectToMap);
		}
	}

	private Object find(final Object target, final Field field) {
		return ReflectUtils.getValue(target, field);
	}
}
