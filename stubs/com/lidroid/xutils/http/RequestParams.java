// Stand-in for xUtils' RequestParams, written from this app's calls: headers, form fields and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	public final List<String[]> headers = new ArrayList<String[]>();
	public final List<String[]> bodyParams = new ArrayList<String[]>();
	public final List<Object[]> fileParams = new ArrayList<Object[]>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.add(new Object[] { name, file });
	}
}
