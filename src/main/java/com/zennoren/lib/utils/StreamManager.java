/*
 * Static helpers that map a list through a callback into a new ArrayList, always returning a list,
 * empty when the input is null. map keeps one result per element; mapList joins the lists returned
 * for each element; mapFilterNull drops null results.
 */
package com.zennoren.lib.utils;

import java.util.ArrayList;
import java.util.List;

public class StreamManager {
	
	public static <T, R> List<R> mapList(List<T> list, ListFunction<T, R> function) {
		List<R> result = new ArrayList<R>();
		if (list != null) {
			for (T value : list) {
				// The function must not return null here, since addAll needs a collection.
				result.addAll(function.apply(value));
			}
		}
		return result;
	}

	public static <T, R> List<R> map(List<T> list, Function<T, R> function) {
		List<R> result = new ArrayList<R>();
		if (list != null) {
			for (T value : list) {
				result.add(function.apply(value));
			}
		}
		return result;
	}
	
	public static <T, R> List<R> mapFilterNull(List<T> list, Function<T, R> function) {
		List<R> result = new ArrayList<R>();
		if (list != null) {
            for (T value : list) {
                // The function runs twice for each kept value, once to test and once to add.
                if (function.apply(value) != null) {
                    result.add(function.apply(value));
                }
            }
		}
		return result;
	}

	public interface Function<T, R> {
		R apply(T value);
	}

	public interface ListFunction<T, R> {
		List<R> apply(T value);
	}

}
