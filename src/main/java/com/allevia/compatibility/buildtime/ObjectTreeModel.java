/*
 * Swing tree model whose root can report changes to its nodes, so the model turns those reports
 * into Swing change notifications. When the root supports ITreeNodeEvent, the model subscribes to
 * it once, in the constructor. Client-object and collection events mark the subtree of the
 * reporting node as structurally changed, so views reload its children; other events only redraw
 * that node. find searches the top-level children for an object and returns the path to the match.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;

import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ObjectTreeModel
   extends DefaultTreeModel
   implements ITreeNodeEventListener
{
   ObjectTreeModel(TreeNode root)
   {
      super(root);
      // Only roots that raise tree-node events are subscribed; any other root still works, but
      // changes are not reported.
      if (getRoot() instanceof ITreeNodeEvent)
      {
         ((ITreeNodeEvent)getRoot()).addEventListener(this);
      }
   }

   TreePath find(Object object)
   {
      TreeNode result = null;
      Enumeration i = root.children();
      // Each top-level child's subtree is searched in turn and the search stops at the first
      // match; every child must be an ObjectTreeNode.
      while (i.hasMoreElements() && (result == null))
      {
         result = ((ObjectTreeNode)i.nextElement()).find(object);
      }
      return (result != null) ?
              new TreePath(getPathToRoot(result)) :
              null;
   }


   public void onTreeNodeEvent(TreeNodeEvent event)
   {
      TreeNode node = (TreeNode)event.getSource();
      EventObject original = event.getEvent();
      if (original instanceof ClientObjectEvent)
      {
         switch (((ClientObjectEvent)original).getID())
         {
         // IDs 11000 and 11001 change a node's children; on any client event a loaded node drops
         // its children, so its subtree is reloaded.
         case 11000 :
         case 11001 :
            nodeStructureChanged(node);
            break;
         default :
            nodeStructureChanged(node);
            break;
         }
      }
      else if (original instanceof CollectionEvent)
      {
         nodeStructureChanged(node);
      }
      else
      {
         // Events of any other kind change only how the node is shown, so its children are kept.
         nodeChanged(node);
      }
   }
}
