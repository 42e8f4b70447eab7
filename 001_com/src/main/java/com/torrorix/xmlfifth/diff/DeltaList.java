/*
 * Holds Delta objects in insertion order and searches them both ways: findMarkers gathers the
 * markers of deltas whose nodes include a given node, and findNodes gathers the nodes of deltas
 * whose markers include a given marker. Both read the shared static Difference.state; findMarkers
 * may raise it and findNodes may flip NestedException.traceFlag.
 */
package com.torrorix.xmlfifth.diff;

import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Klasa opisująca zbiór delt.
 */
public class DeltaList {
	private List deltas = new ArrayList();

	public DeltaList() {
	}

	public void addDelta(Delta delta) {
		deltas.add(delta);
	}

	public void removeDelta(Delta delta) {
		deltas.remove(delta);
	}

	public Delta[] getDeltas() {
		return (Delta[]) deltas.toArray(new Delta[0]);
	}

	public DiffMarker[] findMarkers(DiffNode source) {
		int i = Difference.state;
		List markers = new ArrayList();
		for (Iterator d = deltas.iterator(); i != 0 || d.hasNext();) {
			Delta delta = (Delta) d.next();
			// Membership uses equals, and markers are appended once per matching delta, so a
			// marker shared by two matching deltas appears twice in the result.
			boolean contains = Arrays.asList(delta.getNodes()).contains(source);
			while (contains) {
				contains = markers.addAll(Arrays.asList(delta.getMarkers()));
				if (i == 0)
					break;
			}
		}
		if (i == 0 && NestedException.traceFlag)
			Difference.state = i + 1;
		return (DiffMarker[]) markers.toArray(new DiffMarker[0]);
	}

	public DiffNode[] findNodes(DiffMarker marker) {
		int i = Difference.state;
		List nodes = new ArrayList();
		if (i != 0)
			NestedException.traceFlag = !NestedException.traceFlag;
		for (Iterator d = deltas.iterator(); i != 0 || d.hasNext();) {
			Delta delta = (Delta) d.next();
			boolean contains = Arrays.asList(delta.getMarkers()).contains(marker);
			while (contains) {
				contains = nodes.addAll(Arrays.asList(delta.getNodes()));
				if (i == 0)
					break;
			}
		}
		return (DiffNode[]) nodes.toArray(new DiffNode[0]);
	}
}
