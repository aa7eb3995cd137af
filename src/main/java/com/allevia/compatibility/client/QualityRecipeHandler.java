package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DStateProxy;
import com.allevia.plantops.common.services.FlexibleStateModel;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * Quality recipes are AT rows whose definitions support the state proxy. A quality recipe row owns a
 * state proxy that holds its state; its recipe items and recipe plans (AT rows that reference the recipe
 * row in the column QUALITY_RECIPE_COLUMN) are members of that state proxy and so share the recipe's
 * state. The DSX importer uses this after saving an AT row: the imported recipe is put into the state
 * named in its STATE_COLUMN, and imported items and plans join the state proxy of their recipe.
 */
public class QualityRecipeHandler {

	public static final String QUALITY_RECIPE_DEFINITION = "QualityRecipe";
	public static final String QUALITY_RECIPE_ITEM_DEFINITION = "QualityRecipeItem";
	public static final String RECIPE_PLAN_DEFINITION = "RecipePlan";

	/** Column of a quality recipe row with the name of its state. */
	public static final String STATE_COLUMN = "state";
	/** Column of an item or plan row with the key of its quality recipe row. */
	public static final String QUALITY_RECIPE_COLUMN = "quality_recipe";
	/** State model relationship of the quality recipe states. */
	public static final String FSM_RELATIONSHIP = "QualityRecipe";

	private static final String COMMENT = "QualityRecipeHandler";

	private QualityRecipeHandler() {
	}

	/**
	 * All three checks match the definition name ignoring case, and they also require the
	 * definition to support the state proxy.
	 */
	public static boolean isQualityRecipeATRow(ServerImpl server, DATRow row) throws AlleviaException {
		return isRowOf(server, row, QUALITY_RECIPE_DEFINITION);
	}

	public static boolean isQualityRecipeItemATRow(ServerImpl server, DATRow row) throws AlleviaException {
		return isRowOf(server, row, QUALITY_RECIPE_ITEM_DEFINITION);
	}

	public static boolean isRecipePlanATRow(ServerImpl server, DATRow row) throws AlleviaException {
		return isRowOf(server, row, RECIPE_PLAN_DEFINITION);
	}

	/**
	 * Puts the state proxy of the saved quality recipe row into the state named in the row. A row
	 * without a state name keeps its state.
	 */
	public static void changeQualityRecipeState(ServerImpl server, DATRow row) throws Exception {
		// The name is trimmed before use, so a value of only spaces counts as no state.
		String stateName = getCellValue(row, STATE_COLUMN);
		if (stateName == null || stateName.trim().length() == 0) {
			return;
		}
		// The proxy belongs to the recipe row itself. A recipe row without one makes getStateProxy
		// throw IllegalStateException.
		DStateProxy proxy = getStateProxy(server, row.getKey());
		fsmProxy(server).changeState(proxy.getKey(), DataTypeMapper.getObjectTypeByDObject(proxy), FSM_RELATIONSHIP,
				stateName.trim(), null, COMMENT, (short) 1, server.getCurrentTrxInfo(null));
	}

	public static void associateQualityRecipeItemProxyMember(ServerImpl server, DATRow row) throws Exception {
		associateMember(server, row);
	}

	public static void associateRecipePlanProxyMember(ServerImpl server, DATRow row) throws Exception {
		associateMember(server, row);
	}

	/** Makes the saved row a member of the state proxy of the quality recipe it references. */
	private static void associateMember(ServerImpl server, DATRow row) throws Exception {
		String recipe = getCellValue(row, QUALITY_RECIPE_COLUMN);
		long recipeKey = 0;
		if (recipe != null && recipe.trim().length() > 0) {
			// Text that is not a whole number makes parseLong throw NumberFormatException, which
			// is not caught here.
			recipeKey = Long.parseLong(recipe.trim());
		}
		// A missing, blank, zero or negative column value all fall back to the parent key.
		if (recipeKey <= 0) {
			// no recipe column: the row is a dependent of its recipe row
			recipeKey = row.getParentKey();
		}
		// With no usable key from either place, the row is left without a state proxy and no error
		// is raised.
		if (recipeKey <= 0) {
			return;
		}
		// The key must name an existing row of the quality recipe definition. Otherwise this
		// throws IllegalArgumentException and no member is added.
		ATDefinition recipeDefinition = (ATDefinition) server.getATDefinitionManager().getObject(QUALITY_RECIPE_DEFINITION);
		if (recipeDefinition == null || server.getATManager(recipeDefinition).getATRow(recipeKey, false) == null) {
			throw new IllegalArgumentException("AT row " + row.getName() + " references no quality recipe (key "
					+ recipeKey + ")");
		}
		DStateProxy proxy = getStateProxy(server, recipeKey);
		fsmProxy(server).addStateProxyMember(proxy.getKey(), row.getKey(), DataTypeMapper.getObjectTypeByDObject(row),
				null, COMMENT, (short) 1, server.getCurrentTrxInfo(null));
	}

	private static boolean isRowOf(ServerImpl server, DATRow row, String definitionName) throws AlleviaException {
		// A null row or a definition key of 0 or below never matches, and no definition lookup is
		// made.
		if (row == null || row.getAtDefinitionKey() <= 0) {
			return false;
		}
		ATDefinition definition = (ATDefinition) server.getATDefinitionManager().getObject(row.getAtDefinitionKey());
		return definition != null && definition.isSupportStateProxy() && definitionName.equalsIgnoreCase(definition.getName());
	}

	private static DStateProxy getStateProxy(ServerImpl server, long rowKey) {
		DStateProxy proxy = fsmProxy(server).getStateProxyByObjectKey(rowKey);
		if (proxy == null) {
			throw new IllegalStateException("The quality recipe row " + rowKey + " has no state proxy");
		}
		return proxy;
	}

	/**
	 * Returns the value of the first cell whose name matches ignoring case, untrimmed. The result
	 * is null when there are no cells or no match.
	 */
	private static String getCellValue(DATRow row, String columnName) {
		DATCell[] cells = row.getDataCells();
		for (int i = 0; cells != null && i < cells.length; i++) {
			if (cells[i] != null && columnName.equalsIgnoreCase(cells[i].getName())) {
				return cells[i].getValue();
			}
		}
		return null;
	}

	/**
	 * The proxy is fetched from the factory on every call and is not kept here.
	 */
	private static FlexibleStateModel fsmProxy(ServerImpl server) {
		return server.getProxyFactory().getFlexibleStateModelProxy();
	}
}
