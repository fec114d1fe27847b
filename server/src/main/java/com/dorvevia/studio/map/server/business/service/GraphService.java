/*
 * Declares one operation that builds a Graph for a single server, shaped by a hierarchy depth in
 * each direction, a sensibility level and a list of colon-separated target records.
 */
package com.dorvevia.studio.map.server.business.service;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.model.Graph;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.io.IOException;
import java.util.List;

/**
 * getGraph also declares Exception, so RepositoryException and IOException only document the
 * expected failures and callers must still catch Exception. A hierLeft of 0 gives no left-to-right
 * hierarchy, and a sensibilityLevel of -1 keeps every leaf.
 */
public interface GraphService {

	/**
	 * Generates a graph output based on the provided server ID. It defines the
	 * hierarchical structure of the graph along with its elements.
	 * 
	 * @param context
	 * @param serverId
	 * @param hierLeft
	 *            : Indicates how the hierarchy goes from left to right. 0 means
	 *            there won't be any hierarchy. You can use any value greater than
	 *            that to set the depth of the hierarchical structure.
	 * @param hierRight
	 *            : Indicates how the hierarchy goes from right to left. Set the
	 *            depth of the hierarchical structure.
	 * @param sensibilityLevel
	 *            To reduce the hierarchical structure. -1 means that we include
	 *            all hierarchical leaves.
	 * @param targetElements where we specify the hierarchy in records comprised
	 *            of elements separated by colons.
	 * @return The generated graph.
	 * 
	 * @throws RepositoryException in case of repository exception
	 * @throws IOException in case of input/output exception
	 */
	Graph getGraph(StudioSession context, long serverId, int hierLeft,
			int hierRight, int sensibilityLevel, List<String> targetElements)
			throws RepositoryException, IOException, Exception;
}
