/*
 * Base holder for a structure's nodes. Subclasses supply the node iterator, while this class maps
 * source objects to node data and keeps the field data together with the matching field target
 * nodes.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Class to hold structure data.
  *
  */
public abstract class StructureData<D extends NodeData<?>>
{
   public void addNode(Object target, D d) {
      // A later call with an equal target replaces the earlier node, and nodeToNodeData() returns
      // null for targets that were never added.
      nodesByObject.put(target, d);
   }

   public List<BasicFieldData> getFieldsData() { return fieldsData; }
   public List<D> getFieldTargets() { return fieldTargets; }
   public abstract Iterator<D> getNodeIterator();

   public boolean sizeLimitExceeded() { return false; }

   public void setFieldsData(List<BasicFieldData> fieldsData,
                             List<D> fieldTargets) {
      this.fieldsData = fieldsData;
      this.fieldTargets = fieldTargets;
   }

   public D nodeToNodeData(Object o) {
      return nodesByObject.get(o);
   }

   public Object rowDimension() {
      return Boolean.TRUE;
   }

   private final Map<Object, D> nodesByObject = new HashMap<>();
   private List<BasicFieldData>  fieldsData;
   private List<D> fieldTargets;
}
