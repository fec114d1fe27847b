package com.dorvevia.studio.client.model.node;

/**
 * 
 * A function taking three arguments
 * 
 */
@FunctionalInterface
public interface TriFunction<T, U, V, R> {

	/**
	 * applies this function to the given arguments
	 * 
	 * @param t first argument
	 * @param u second argument
	 * @param v third argument
	 * @return result of function
	 */
	R apply(T t, U u, V v);

}
