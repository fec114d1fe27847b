package com.dorvevia.studio.client.model.properties;

import com.dorvevia.studio.client.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Allows to serialize/unserialize a list of objects.
 *
 * @param <E> the type of object in the list.
 * @param <T> the type of list.
 */
public abstract class AListPropertySerializer<E, T extends List<E>> extends PropertySerializer<T> {

	/**
	 * How the serialized input is split into elements.
	 */
	public enum ConcreteInstance {
		LIST_OF_METRIC_LINE, DEFAULT
	}

	// A metric line is five comma-separated values followed by a slash.
	public static final Pattern PATTERN = Pattern.compile("(.*?)(,(.*?)){4}/"); //$NON-NLS-1$

	private final Class<T> clazz;

	private final ConcreteInstance instance;

	/**
	 * Constructor.
	 *
	 * @param clazz the type.
	 * @param instance how the input is split.
	 */
	public AListPropertySerializer(Class<T> clazz, ConcreteInstance instance) {
		super(clazz);
		this.clazz = clazz;
		this.instance = instance;
	}

	/**
	 * Creates a new element.
	 *
	 * @param part the serialized part.
	 * @return an <code>E</code> object.
	 */
	protected abstract E createElement(String part);

	/**
	 * @see PropertySerializer#toObject(String)
	 */
	@Override
	public final T toObject(String input) {
		if (StringUtils.isNullEmptyOrBlank(input)) {
			return null;
		}
		try {
			String[] parts = null;
			if (this.instance == ConcreteInstance.LIST_OF_METRIC_LINE) {
				final Matcher matcher = PATTERN.matcher(input);
				final List<String> metricLines = new ArrayList<>();
				while (matcher.find()) {
					final String metricLineWithSlash = matcher.group();
					final String metricLine = org.apache.commons.lang3.StringUtils.removeEnd(metricLineWithSlash, "/");
					metricLines.add(metricLine);
				}
				parts = metricLines.toArray(new String[metricLines.size()]);
			} else {
				parts = input.split("/");
			}
			Constructor<T> constructor = clazz.getConstructor(int.class);
			T list = constructor.newInstance(parts.length);
			for (String part : parts) {
				list.add(createElement(part));
			}
			return list;
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @see PropertySerializer#toString(Object)
	 */
	@Override
	public final String toString(T list) {
		if ((list == null) || (list.isEmpty())) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder builder = new StringBuilder();
		for (E element : list) {
			builder.append(element);
			builder.append("/");
		}
		return builder.toString();
	}
}
