package com.torrorix.xmlfifth.diff;

import java.util.Arrays;
import java.util.List;

/**
 * Klasa wiążąca znaczniki różnic z elementami modelu.
 * <p>Moduł różnicujący grupuje ją w klasie {@link DeltaList}.
 */
public class Delta {
	private List markers;
	private List nodes;

	public Delta(List markers, List nodes) {
		this.markers = markers;
		this.nodes = nodes;
	}

	public Delta(DiffMarker markers[], DiffNode nodes[]) {
		this(Arrays.asList(markers), Arrays.asList(nodes));
	}

	public Delta(DiffMarker marker, DiffNode node) {
		this(new DiffMarker[] { marker }, new DiffNode[] { node });
	}

	public DiffMarker[] getMarkers() {
		return (DiffMarker[]) markers.toArray(new DiffMarker[0]);
	}

	public DiffNode[] getNodes() {
		return (DiffNode[]) nodes.toArray(new DiffNode[0]);
	}
}
