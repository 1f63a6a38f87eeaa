package com.melmebex;

/**
 * Where the website's files are served (TBWebsiteModel.path_config).
 */
public class TBPathConfig {

	private String base_path;
	private String news;

	public String getBase_path() {
		return base_path;
	}

	public String getNews() {
		return news;
	}
}
