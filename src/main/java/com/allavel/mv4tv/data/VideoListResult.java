/*
 * Holds one parsed page of video results: the reported total numFound, the start offset, and the
 * RankItem list that the SAX handler fills in document order.
 */
package com.allavel.mv4tv.data;

import java.util.ArrayList;
import java.util.List;

import com.allavel.mv4tv.data.model.RankItem;

public final class VideoListResult {

	/** Total number of results found */
	private int numFound;
	private int start;
	private ArrayList<RankItem> docs = null;
	
	public VideoListResult() {
		docs = new ArrayList<RankItem>();
	}
	
	public final int getCount() {
		return docs!=null? docs.size():0;
	}

	public final int getNumFound() {
		return numFound;
	}
	public final void setNumFound(int numFound) {
		this.numFound = numFound;
	}
	
	public final void setStart(int start) {
		this.start = start;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
	 */
	public final RankItem getDoc(int index) {
		return docs.get(index);
	}
	
	public final ArrayList<RankItem> getDocs() {
		return docs;
	}
	
	public final void addDoc(RankItem doc) {
		if (docs!=null)
			docs.add(doc);
	}
	
	/**
	 * A null list is ignored.
	 */
	public final void addDocs(List<RankItem> docs) {
		if (this.docs!=null && docs!=null) {
			this.docs.addAll(docs);
		}
	}
	
}
