// Stand-in for xUtils' ResponseInfo, written from this app's calls: the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Only the result is kept. xUtils also carries the status code and headers.
 */
public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
