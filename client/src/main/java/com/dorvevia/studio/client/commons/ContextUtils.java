/*
 * Helpers for Eclipse e4 contexts: a depth-first search for a typed value through a context and
 * its children, a walk up to the root context, and setting a value whether or not its key already
 * exists.
 */
package com.dorvevia.studio.client.commons;

import java.util.Iterator;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.internal.contexts.EclipseContext;

public class ContextUtils {
	
	public static <T> T find(IEclipseContext context, Class<T> clazz){
		T t = context.get(clazz);
		if(t != null) return t;
		
		// Children can only be reached through the EclipseContext class, so any other
		// implementation is searched in itself only; the first match found depth-first wins.
		if(context instanceof EclipseContext){
			Iterator<?> iterator = ((EclipseContext) context).getChildren().iterator();
			while(iterator.hasNext()){
				EclipseContext c = (EclipseContext) iterator.next();
				t = find(c,clazz);
				if(t != null) return t;
			}
		}
		return t;
	}
	
	public static IEclipseContext getTopContext(IEclipseContext context){
		IEclipseContext current = context;
		while(current.getParent() != null)
			current = current.getParent();
		return current;
	}
	
	public static void setContextValue(IEclipseContext context, String key, Object value){
		// A new key is declared modifiable before being set, so that later calls for the same key,
		// which take the modify branch, can update it.
		if(!context.containsKey(key)){
			context.declareModifiable(key);
			context.set(key,value);
		}else{
			context.modify(key, value);
		}
	}
	
	private ContextUtils() {
		// private constructor so that the class is non-instantiable
	}
}
