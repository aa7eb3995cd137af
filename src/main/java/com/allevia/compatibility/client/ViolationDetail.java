/*
 * Describes one versioning rule breach: the object that broke it, the required and present values,
 * and ids for the violation and any fatal error. The constructor resolves the violated object
 * once, passing its type code and key to the matching server manager. The revision and name
 * accessors then read that resolved object. A fixed table turns error ids into message ids, and
 * both the Error accessors and toString use it.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DViolationDetail;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

public class ViolationDetail extends AbstractClient {

    private DViolationDetail m_innerData;

	/**
	 * Set in the constructor; null when the type code is not one of the five listed or the lookup
	 * fails. getRevision, getExtenedRevision and getName call into it directly, so they need it to
	 * be non-null.
	 */
	private Keyed violatedObject;

    protected ViolationDetail(Server server) {
        this(new DViolationDetail(), server);
        markNew();
    }

    public String getRevision() {
        // Requires the violated object to implement IVPVersionObject; otherwise the cast throws
        // ClassCastException.
        return ((IVPVersionObject) this.violatedObject)
                .getRevision();
    }

    public String getExtenedRevision() {
        return ((IVPVersionObject) this.violatedObject)
        .getExtendedRevision();
    }
    public String getName() {
        m_innerData.getObjectType();
        // 21 = part, 109 = process BOM
        switch (m_innerData.getObjectType()) {
        case 21:
            return ((Part) violatedObject).getPartNumber();
        case 109:
            return ((ProcessBillOfMaterials) violatedObject).getBomName();
        default:
            return violatedObject.getName();
        }

    }

    public int getViolationId() {
        return m_innerData.getViolatingId();
    }
    public String getRequiredDataValue() {
        return m_innerData.getRequiredValue();
    }
    public String getPresentValue() {
        return m_innerData.getPresentValue();
    }

    // type codes: 21 part, 107 master recipe, 30 route, 123 activity set, 109 process BOM
    private Keyed getClientObject(short type, long key) {

        // Any exception from a manager lookup yields null instead of propagating, as does any type
        // code not listed.
        try {
        if (type == 21) {
            return getServerImpl().getPartManager()
                    .getObject(key);
        } else if (type == 107) {
            return (MasterRecipe) getServerImpl().getMasterRecipeManager().getObject(key);
        } else if (type == 30) {
            return (Route) getServerImpl().getRouteManager().getObject(key);
        } else if (type == 123) {
            return (ActivitySet) getServerImpl().getActivitySetManager().getObject(key);
        } else if (type == 109) {
            return (ProcessBillOfMaterials) getServerImpl().getProcessBomManager().getObject(key);
        }
        } catch (Exception e) {
            return null;

        }
        return null;

    }


    public int getFatalId() {
        return m_innerData.getFatalErrorId();

    }
    protected ViolationDetail(DViolationDetail data, Server server) {
        super(data, server);
        m_innerData = data;
        // The lookup runs during construction, so each ViolationDetail does one manager lookup
        // when it is created.
        this.violatedObject = getClientObject(data.getObjectType(),
                data.getObjectKey());
        markNew();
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
        return m_innerData;
    }

    public Error getViolationError() {
        // Builds an Error from the mapped message id; an id with no mapping passes null as the
        // message id.
        return new Error(getIErrorMessageId(getViolationId()), null, getServer());
    }

    public Error getFatalError() {
        return new Error(getIErrorMessageId(getFatalId()), null, getServer());
    }

    private String getIErrorMessageId(int errorId) {
        // Each recognised rule or fatal-error constant maps to a fixed message id string. Any
        // other id gives null, which toString checks to decide between the violation and fatal
        // messages.
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE) {
            return "8166";
        }
        if (errorId == VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE) {
            return "8172";
        }

        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH) {
            return "8167";
        }
        if (errorId == VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK) {
            return "8173";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE) {
            return "8168";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY) {
            return "8169";
        }
        if (errorId == VersioningRulesCheckingUtil.HORIZONTAL_RULE_INVALID) {
            return "8175";
        }
        if (errorId == VersioningRulesCheckingUtil.REVISION_FIELD_SHOULD_BE_INTEGER) {
            return "8176";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE) {
            return "8178";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW) {
            return "8179";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER) {
            return "8180";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE) {
            return "8181";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH) {
            return "8182";
        }
        if (errorId == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW) {
            return "8179";
        }

        else
            return null;
    }

    /**
     * The violation error is shown when its id maps to a message, else the fatal error; with
     * neither mapped, null is returned.
     */
    public String toString() {
        if (getIErrorMessageId(getViolationId()) != null) {
            return getViolationError().toString();

        } else if (getIErrorMessageId(getFatalId()) != null)
            return getFatalError().toString();
        else
            return null;
    }
}
