package com.bean;

/**
 * A PDF file found on the device: its name, its path and a face (cover) the caller sets to null.
 */
public class PDFBean {
	private String pdfName;
	private String pdfUrl;
	private String pdfFace;

	public String getPdfName() {
		return pdfName;
	}
	public void setPdfName(String pdfName) {
		this.pdfName = pdfName;
	}
	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
	public void setPdfFace(String pdfFace) {
		this.pdfFace = pdfFace;
	}
}
