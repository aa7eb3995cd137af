/*
 * Wraps one named relationship group of versioned objects, as produced by VersionedObject's
 * relationship methods. getNodes wraps each stored DVersionedObject in a new VersionedObject on
 * every call. The relationship name doubles as the object's name.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DVersionedObject;
import com.allevia.plantops.common.dataobjects.DVersionedRelationShipNode;

import java.util.Vector;

public class VersionedRelationShipNode extends AbstractClient  {
    private DVersionedRelationShipNode m_data;
    
  protected VersionedRelationShipNode(Server server)  {
    this(new DVersionedRelationShipNode(),server);
  }
  protected VersionedRelationShipNode(DVersionedRelationShipNode data,Server server)  {
    super(data,server);
    m_data = data;
  }
    protected void setInnerData(DVersionedRelationShipNode data) {
        // Only this class's reference is replaced; the superclass is not given the new data
        // object.
        m_data=data;
    }

    public Vector getNodes() {
        Vector list=new Vector();
        DVersionedObject[] nodes=m_data.getNodes();
        // A node with no object array yields an empty Vector.
        if(nodes!=null) {
            for (int i = 0; i < nodes.length; i++) {
                Object o=ManagerSupport.createVersionedObject(nodes[i],getServer());
                list.add(o);
            }
            
        }
        return list;
    }

    public String getRelationShipName() {
        return m_data.getRelationShipName();
    }

    public String getClassType() {
        return null;
    }

    public boolean isAudit() {
        return false;
    }

    public boolean isHistorical() {
        return false;
    }

    protected Object getInnerData() {
        return null;
    }

    public String getName() {
        return this.getRelationShipName();
        
        }

    public String toString() {
       // A null relationship name displays as "Not Defined Yet", while getName still returns null.
       if(this.getRelationShipName()==null)
       {
           return "Not Defined Yet";
       }
        else{
        return this.getRelationShipName();
        }
        
    }
}
