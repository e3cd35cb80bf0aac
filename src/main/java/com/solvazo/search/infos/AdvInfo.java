package com.solvazo.search.infos;

import java.io.Serializable;

public class AdvInfo implements Serializable {

	private String id;
	private String title;
	private String previewPic;
	private String tagName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPreviewPic() {
		return previewPic;
	}

	public void setPreviewPic(String previewPic) {
		this.previewPic = previewPic;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
