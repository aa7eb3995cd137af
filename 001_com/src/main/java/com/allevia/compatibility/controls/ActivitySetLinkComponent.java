/*
 * Computes and hit-tests the routed polyline of one link in an activity-set diagram between a step
 * and a transition; y grows downward. calculate reads the current bounds of both ends and picks
 * one of five layouts by counting the links that share those ends. It stores the route as a list
 * of point arrays that contains, getBounds and getLines then read, so calculate must run before
 * them and again once isValid reports that an end has moved. A shared TransitionData record per
 * transition name ties links together: simple and selection-begin links into a transition record
 * whether they arrive at its top or bottom. Simple and selection-end links out of that transition
 * read the record to choose their exit side and whether to detour.
 */
package com.allevia.compatibility.controls;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.common.CommonConstants;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

class ActivitySetLinkComponent implements IGraphComponent {
	/**
	 * Layout codes returned by getLinkType and switched on in calculate; the simultaneous kinds
	 * draw a double bar and the selection kinds a single bar.
	 */
	final static int SIMPLE_LINK = 0;
	final static int BEGIN_SELECTION_LINK = 1;
	final static int END_SELECTION_LINK = 2;
	final static int BEGIN_SIMULTANEOUS_LINK = 3;
	final static int END_SIMULTANEOUS_LINK = 4;

	/**
	 * The link being drawn; its parent must be an ActivitySet, whose grid size sets every offset
	 * below.
	 */
	private ActivitySetLink m_object = null;
	/**
	 * Bounds of both ends as of the last calculate, kept so isValid can tell when either end has
	 * moved or resized.
	 */
	private Rectangle m_from = null;
	private Rectangle m_to = null;
	/**
	 * Polylines from the last calculate, each a Point array; stays null until calculate runs.
	 */
	private List m_lines = null;
	
	/**
	 * IN when the link starts at a step and so ends at a transition, OUT otherwise;
	 * calculateSimpleLink branches on it.
	 */
	private String type;
	
	/**
	 * Per-transition record of entry and exit sides, shared between links and replaced on every
	 * calculate.
	 */
	private TransitionData trData;
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ActivitySetLinkComponent(ActivitySetLink obj) {
		m_object = obj;
		if (m_object.getFrom() instanceof ActivitySetStep) {
			setType(CommonConstants.IN_LINK_TYPE);
		} else {
			setType(CommonConstants.OUT_LINK_TYPE);
		}
	}

	public Object getObject() {
		return m_object;
	}

	/**
	 * True only while both ends still have the bounds cached by the last calculate; false means
	 * the lines are stale.
	 */
	protected boolean isValid() {
		return (getBounds(m_object.getFrom()).equals(m_from) && getBounds(m_object
				.getTo()).equals(m_to));
	}

	/**
	 * Only steps and transitions have bounds; any other end gives null.
	 */
	private Rectangle getBounds(Dependent d) {
		if (d instanceof ActivitySetStep) {
			return ((ActivitySetStep) d).getBounds();
		} else if (d instanceof ActivitySetTransition) {
			return ((ActivitySetTransition) d).getBounds();
		} else {
			return null;
		}
	}
	
	public TransitionData getTrData() {
		return trData;
	}

	public void setTrData(TransitionData trData) {
		this.trData = trData;
	}

	protected void calculate(TransitionData trData) {
		// The cached bounds are refreshed before routing because every layout method receives them
		// as arguments and isValid compares against them.
		m_from = getBounds(m_object.getFrom());
		m_to = getBounds(m_object.getTo());
		this.setTrData(trData);
		switch (getLinkType()) {
		case BEGIN_SELECTION_LINK:
			m_lines = calculateBeginSelectionLink(m_from, m_to);
			break;
		case END_SELECTION_LINK:
			m_lines = calculateEndSelectionLink(m_from, m_to);
			break;
		case BEGIN_SIMULTANEOUS_LINK:
			m_lines = calculateBeginSimultaneousLink(m_from, m_to);
			break;
		case END_SIMULTANEOUS_LINK:
			m_lines = calculateEndSimultaneousLink(m_from, m_to);
			break;
		default:
			m_lines = calculateSimpleLink(m_from, m_to);
			break;
		}
	}

	public boolean contains(int x, int y) {
		// Hit tolerance in pixels, measured across a segment.
		int sensitivity = 3;

		if (m_lines != null) {
			for (int i = 0; i < m_lines.size(); i++) {
				Point[] ptArray = (Point[]) m_lines.get(i);
				// Each consecutive pair of points is one segment, so an array with a single point
				// can never be hit.
				for (int j = ptArray.length - 1; j > 0; j--) {
					if (contains(x, y, ptArray[j - 1], ptArray[j], sensitivity)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Points beyond a segment's ends along its own length never count as hits; across the segment
	 * the tolerance applies.
	 */
	private boolean contains(int x, int y, Point pt1, Point pt2, int sensitivity) {
		if (pt1.x == pt2.x) { // vertical lines
			if (y >= Math.min(pt1.y, pt2.y) && Math.max(pt1.y, pt2.y) >= y) {
				return (Math.abs(pt1.x - x) <= sensitivity);
			}
		} else if (pt1.y == pt2.y) { // horizontal lines
			if (x >= Math.min(pt1.x, pt2.x) && Math.max(pt1.x, pt2.x) >= x) {
				return (Math.abs(pt1.y - y) <= sensitivity);
			}
		} else if (x >= Math.min(pt1.x, pt2.x) && Math.max(pt1.x, pt2.x) >= x
				&& y >= Math.min(pt1.y, pt2.y) && Math.max(pt1.y, pt2.y) >= y) {

			long squareLength = (pt2.x - pt1.x) * (pt2.x - pt1.x) + (pt2.y - pt1.y) * (pt2.y - pt1.y);
			// The value named dotProduct is the cross product of the segment with the vector to
			// the point, so its square over squareLength is the squared perpendicular distance;
			// segment (0,0)-(4,4) and point (2,3) give 16 against 9*32, a hit at about 0.7 px.
			long dotProduct = (pt1.y - y) * (pt2.x - pt1.x) - (pt1.x - x) * (pt2.y - pt1.y);

			return (dotProduct * dotProduct <= sensitivity * sensitivity
					* squareLength);
		}

		return false;
	}

	/**
	 * Smallest rectangle holding every point of every polyline; with no lines it returns an empty
	 * rectangle at the origin.
	 */
	public Rectangle getBounds() {
		Rectangle rect = null;
		if (m_lines != null) {
			for (int i = 0; i < m_lines.size(); i++) {
				Point[] ptArray = (Point[]) m_lines.get(i);
				for (int j = 0; j < ptArray.length; j++) {
					if (rect == null) {
						rect = new Rectangle(ptArray[j]);
					} else {
						rect.add(ptArray[j]);
					}
				}
			}
		}
		return rect != null ? rect : new Rectangle();
	}

	/**
	 * calculate must have run first, since m_lines is used directly here.
	 */
	protected Point[][] getLines() {
		Point[][] result = new Point[m_lines.size()][];
		for (int i = 0; i < result.length; i++) {
			result[i] = (Point[]) m_lines.get(i);
		}
		return result;
	}

	/**
	 * Routes a link where neither end fans out; for IN the path runs from the step to the
	 * transition, for OUT from the step's top back to the transition, and both are folded into one
	 * point array.
	 */
	private List calculateSimpleLink(Rectangle from, Rectangle to) {
		Point current, target;
		List lines = new Vector();
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();

		// The casts expect an IN link to end at a transition and an OUT link to start at one, and
		// trData must already hold a record under that transition's name.
		if (this.type.equals(CommonConstants.IN_LINK_TYPE)) {
			ActivitySetTransition tr = (ActivitySetTransition) m_object.getTo();
			String trname=tr.getName();
			
			TransitionData.ActivitySeTtransitionData a = this.trData
					.get(trname);
			
			current = getExitPoint(from);
			// A step whose bottom lies above the transition's top enters it from the top;
			// otherwise the link comes in at the bottom, and the record says so for the
			// transition's outgoing links.
			if (current.y < to.y) {
				target = getEntryPoint(to);
				a.setIn_top(true);
				a.setIn_bottom(false);
			} else {
				target = getExitPoint(to);
				a.setIn_bottom(true);
				a.setIn_top(false);
			}

			// Same column needs one vertical segment; otherwise the route drops one grid, crosses
			// to the target column, then runs vertically into the target.
			if (current.x == target.x) {
				lines.add(new Point[] { current, target });
			} else {
				lines.add(new Point[] { current,
						new Point(current.x, current.y + grid.height) });

				lines.add(new Point[] { new Point(current.x, current.y + grid.height),
						new Point(target.x, current.y + grid.height) });

				lines.add(new Point[] { new Point(target.x, current.y + grid.height),
						target });
			}
			this.trData.put(a);
		} else {

			ActivitySetTransition tr = (ActivitySetTransition) m_object.getFrom();
			String trname=tr.getName();
            
            TransitionData.ActivitySeTtransitionData a = this.trData.get(trname);           

			target = getEntryPoint(to);

			// set when the link has to be routed around the source transition
			boolean f;
			// The exit normally faces the step, but when the incoming link already uses that side
			// the exit flips to the other side and f is set, so the route swings one grid right of
			// the exit point.
			if (from.y <= to.y) {
				if(a.isIn_bottom()){
				 f=true;
				 current=getEntryPoint(from);
				 a.setOut_top(true);
				 a.setOut_bottom(false);
				}else{
					// Leaving at the bottom still detours when the link came in at the top and the
					// transition is level with the step or touches its top edge, e.g. a transition
					// at y 100 with height 10 above a step at y 110.
					f = a.isIn_top() && ( from.y==to.y || ((from.y+from.height)==to.y));
					current=getExitPoint(from);
			        a.setOut_bottom(true);
			        a.setOut_top(false);
				}
			} else {
				if(a.isIn_top()){
				  f=true;
				  current=getExitPoint(from);
				  a.setOut_bottom(true);
				  a.setOut_top(false);
				  
				}else{
					current=getEntryPoint(from);
					a.setOut_top(true);
					a.setOut_bottom(false);
					f=false;
				}
			}
            this.trData.put(a);

			// Routes are built from the step's top: straight when aligned with no detour; with f
			// up one grid, across to one grid right of the exit, vertical to the exit's height and
			// left onto it; otherwise up one grid, across, then vertical to the exit.
			if (target.x == current.x && !f) {
				lines.add(new Point[] { target, current });
			} else if (f) {
				lines.add(new Point[] { target,
						new Point(target.x, target.y - grid.height) });

				lines.add(new Point[] { new Point(target.x, target.y - grid.height),
						new Point(current.x + grid.width, target.y - grid.height) });

				lines.add(new Point[] { new Point(current.x + grid.width, target.y - grid.height),
						new Point(current.x + grid.width, current.y) });

				lines.add(new Point[] { new Point(current.x + grid.width, current.y),
						current });
			} else {
				lines.add(new Point[] { target,
						new Point(target.x, target.y - grid.height) });

				lines.add(new Point[] { new Point(target.x, target.y - grid.height),
						new Point(current.x, target.y - grid.height) });

				lines.add(new Point[] { new Point(current.x, target.y - grid.height),
						current });
			}
		}

		// Folds n segments into 2n points, starts in order and ends in reverse, so
		// (a,b),(b,c),(c,d) give a,b,c,d,c,b, tracing the route and back over it; this needs each
		// segment to start where the previous one ends.
		Point[] result = new Point[lines.size() << 1];
		int length = result.length;
		for (int i = 0; i < lines.size(); i++) {
			Point[] pt = (Point[]) lines.get(i);
			result[i] = pt[0];
			result[length - i - 1] = pt[1];
		}

		lines = new Vector();
		lines.add(result);
		return lines;
	}

	/**
	 * Step with several outgoing links to a transition: the step drops one grid to a vertex with a
	 * horizontal bar through it, and the bar end on the transition's side joins the transition's
	 * top, or its bottom when that top lies above the vertex, with the side recorded in trData.
	 */
	private List calculateBeginSelectionLink(Rectangle from, Rectangle to) {
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
		Point fromPt = getExitPoint(from);
		Point vertexPt = new Point(fromPt.x, fromPt.y + grid.height);
		Point toPt;
		
		
		ActivitySetTransition tr = (ActivitySetTransition) m_object.getTo();
		String trname=tr.getName();
		
		TransitionData.ActivitySeTtransitionData a = this.trData.get(trname);
		if (vertexPt.y <= to.y) {
			toPt = getEntryPoint(to);
			a.setIn_top(true);
			a.setIn_bottom(false);
		}
		else{
			toPt = getExitPoint(to);
			a.setIn_bottom(true);
			a.setIn_top(false);
		}

		this.trData.put(a);
		
		// With grid 20, exit (100,60), vertex (100,80), transition left edge 150 and top centre
		// (160,120), the else branch gives left 80 and right 170, and the connector starts at
		// (170,80).
		int left, right;
		if (fromPt.x > to.x) {
			if (fromPt.y >= toPt.y) {
				left = Math.min(toPt.x, vertexPt.x)
						+ (grid.width >> 1);
			} else {
				left = Math.min(toPt.x, vertexPt.x)
						- (grid.width >> 1);
			}
			right = Math.max(toPt.x, vertexPt.x)
					+ (grid.width >> 1);
		} else {
			left = Math.max(Math.min(toPt.x, vertexPt.x) - grid.width, 0);
			if (fromPt.y >= toPt.y) {
				right = Math.max(toPt.x, vertexPt.x)
						- (grid.width >> 1);
			} else {
				right = Math.max(toPt.x, vertexPt.x)
						+ (grid.width >> 1);
			}
		}

		List lines = new Vector();
		lines.add(new Point[] { fromPt, vertexPt });
		lines.add(new Point[] { new Point(left, vertexPt.y),
				new Point(right, vertexPt.y) });

		if (fromPt.x < toPt.x) {
			lines.add(calculateLineForBeginSelection(new Point(right, vertexPt.y), to,
					grid.width));
		} else {
			lines.add(calculateLineForBeginSelection(new Point(left, vertexPt.y), to,
					-grid.width));
		}
		
		

		return lines;
	}

	/**
	 * Transition with several outgoing links: its bottom centre drops to a pair of bars a quarter
	 * grid apart, the lower one grid below it, spanning both columns plus half a grid each side,
	 * and calculateLine runs from the lower bar to the step's top.
	 */
	private List calculateBeginSimultaneousLink(Rectangle from, Rectangle to) {
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
		Point pt1 = getExitPoint(from);
		Point pt2 = new Point(pt1.x, pt1.y + grid.height);
		// With grid height 20 and exit y 60 the bars sit at y 75 and 80; the 0 floor keeps the
		// upper bar on the canvas.
		Point pt3 = new Point(pt1.x, Math.max(pt2.y - (grid.height >> 2), 0));
		Point pt4 = getEntryPoint(to);
		int left = Math.max(Math.min(pt4.x, pt2.x) - (grid.width >> 1), 0);
		int right = Math.max(pt4.x, pt2.x) + (grid.width >> 1);
		List lines = new Vector();
		lines.add(new Point[] { pt1, pt3 });
		lines.add(new Point[] { new Point(left, pt3.y), new Point(right, pt3.y) });
		lines.add(new Point[] { new Point(left, pt2.y), new Point(right, pt2.y) });
		lines.add(calculateLine(pt2, to, grid.width));
		return lines;	
		
		
	}

	/**
	 * Transition to a step with several incoming links: a bar one grid above the step's top drops
	 * into it, and the transition joins the bar through calculateLineForSelectionEnd, its exit
	 * side chosen as in calculateSimpleLink but measured against the vertex, with f again marking
	 * a detour.
	 */
	private List calculateEndSelectionLink(Rectangle from, Rectangle to) {
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
		Point toPt = getEntryPoint(to);
		Point vertexPt = new Point(toPt.x, Math.max(toPt.y - grid.height, 0));
		int left, right;

		Point current = new Point();
		
		ActivitySetTransition tr = (ActivitySetTransition) m_object.getFrom();
		String trname=tr.getName();
		
		TransitionData.ActivitySeTtransitionData a = this.trData.get(trname);
		
		
		boolean f=false;
		if(from.y<= vertexPt.y){
			 if(a.isIn_bottom()){
				  current=getEntryPoint(from);
				  a.setOut_top(true);
				  a.setOut_bottom(false);
				  f=true;
			}else{
				current=getExitPoint(from);
				a.setOut_bottom(true);
				a.setOut_top(false);
			}
		}else{
			if(a.isIn_top()){
				 current=getExitPoint(from);
				 a.setOut_bottom(true);
				 a.setOut_top(false);
				 // This branch also clears in_top on the record, unlike the matching branch of
				 // calculateSimpleLink.
				 a.setIn_top(false);
				 f=true;
			}else{
				 current=getEntryPoint(from);
			     a.setOut_top(true);
			     a.setOut_bottom(false);
				 
			}
			
		}
		
		this.trData.put(a);		

		List lines = new Vector();

        
		lines.add(new Point[] { toPt, vertexPt });

		// A transition left of the step's centre joins the bar's left end; when it also lies below
		// the step's top, that end sits at the midpoint of the two x values, otherwise a grid
		// beyond both. The else branch mirrors this for the right end.
		if (from.x < toPt.x) {
			if (from.y > toPt.y) {
				left = (from.x + toPt.x) >> 1;



			} else {
				left = Math.min(toPt.x, from.x) - grid.width;
			}

			right = Math.max(from.x, toPt.x) + grid.width;


			
			lines.add(new Point[] { new Point(left, vertexPt.y),
					new Point(right, vertexPt.y) });
			lines.add(calculateLineForSelectionEnd(current, new Point(left, vertexPt.y), grid.width, f));
		} else {

			left = toPt.x - (grid.width >> 1);
			if (from.y > toPt.y) {
				right = (from.x + toPt.x) >> 1;
			} else {
				right = Math.max(toPt.x, from.x) + grid.width;
			}

			lines.add(new Point[] { new Point(left, vertexPt.y),
					new Point(right, vertexPt.y) });

			lines.add(calculateLineForSelectionEnd(current, new Point(right, vertexPt.y), -grid.width, f));
		}
		return lines;
	}

	/**
	 * Step into a transition with several incoming links: a double bar a quarter grid apart sits
	 * one grid above the transition's top, which it drops into, and calculateLine brings the
	 * step's bottom centre to the upper bar.
	 */
	private List calculateEndSimultaneousLink(Rectangle from, Rectangle to) {
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
		Point pt1 = getEntryPoint(to);
		Point pt2 = new Point(pt1.x, Math.max(pt1.y - grid.height, 0));
		Point pt3 = new Point(pt2.x, Math.max(pt2.y + (grid.height >> 2), 0));
		Point pt4 = getExitPoint(from);
		int left = Math.max(Math.min(pt4.x, pt2.x) - (grid.width >> 1), 0);
		int right = Math.max(pt4.x, pt2.x) + (grid.width >> 1);
		List lines = new Vector();
		lines.add(new Point[] { pt1, pt3 });
		lines.add(new Point[] { new Point(left, pt3.y), new Point(right, pt3.y) });
		lines.add(new Point[] { new Point(left, pt2.y), new Point(right, pt2.y) });
		lines.add(calculateLine(from, pt2, grid.width));
		return lines;
	}

	/**
	 * Joins a bar at start.y to the rectangle's top centre; when that point lies above the bar the
	 * route drops one grid, runs to a side column (dir past the right edge if the target lies
	 * right of start, else dir left of the left edge, floored at 0), climbs to one grid above the
	 * top and comes in over it.
	 */
	private Point[] calculateLine(Point start, Rectangle to, int dir) {
		Point toPt = getEntryPoint(to);
		if (toPt.y < start.y) {
			Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();

			int offset = dir;
			if (toPt.x > start.x) {
				offset += to.x + to.width;
			} else {
				offset = Math.max(to.x - offset, 0);
			}

			return new Point[] { new Point(toPt.x, start.y),
					new Point(toPt.x, start.y + grid.height),
					new Point(offset, start.y + grid.height),
					new Point(offset, Math.max(toPt.y - grid.height, 0)),
					new Point(toPt.x, Math.max(toPt.y - grid.height, 0)), toPt };
		}

		return new Point[] { new Point(toPt.x, start.y), toPt };
	}

	/**
	 * The rectangle is the target transition: its top centre when the bar lies above it, else its
	 * bottom centre. A target above the bar is reached from offset, half a grid inside the bar
	 * end, by dropping one grid below the bar and coming back up.
	 */
	private Point[] calculateLineForBeginSelection(Point end, Rectangle from, int dir) {
		Point fromPt;
		if (end.y < from.y) {
			fromPt = getEntryPoint(from);
		} else {
			fromPt = getExitPoint(from);
		}

		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();
		int offset;
		if (dir > 0) {
			offset = end.x - (grid.width >> 1);
		} else {
			offset = end.x + (grid.width >> 1);
		}

		Point[] result = { new Point(fromPt.x, end.y), fromPt };

		if (fromPt.y < end.y) {
			result = new Point[] { new Point(offset, end.y),
					new Point(offset, end.y + grid.height),
					new Point(fromPt.x, end.y + grid.height), fromPt };
		}

		return result;
	}

	/**
	 * Starts at the rectangle's bottom centre and ends on the bar at end.y in the same column; a
	 * start below the bar loops through a side column, right of the rectangle if the start lies
	 * right of end, else left and floored at 0.
	 */
	private Point[] calculateLine(Rectangle from, Point end, int dir) {
		Point fromPt = getExitPoint(from);

		if (fromPt.y > end.y) {
			Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();

			int offset = dir;
			if (fromPt.x > end.x) {
				offset += from.x + from.width;
			} else {
				offset = Math.max(from.x - offset, 0);
			}

			return new Point[] { fromPt,
					new Point(fromPt.x, fromPt.y + grid.height),
					new Point(offset, fromPt.y + grid.height),
					new Point(offset, Math.max(end.y - grid.height, 0)),
					new Point(fromPt.x, Math.max(end.y - grid.height, 0)),
					new Point(fromPt.x, end.y) };
		}

		return new Point[] { fromPt, new Point(fromPt.x, end.y) };
	}
	
	
	/**
	 * Callers pass +grid for the left bar end and -grid for the right, so offset lies one grid
	 * inside the bar. A start at or below the bar is reached from a hop one grid above it; a start
	 * above drops straight down, or with f first slides along to offset; f also adds a column one
	 * grid right of the exit.
	 */
	private Point[] calculateLineForSelectionEnd(Point current, Point vertexPt, int dir, boolean f) {
		int offset ;
		
		offset = vertexPt.x + dir;
		
		
		Dimension grid = ((ActivitySet) m_object.getParent()).getGridSize();

		ActivitySetTransition tr = (ActivitySetTransition) m_object.getFrom();
		
		if (current.y >= vertexPt.y) {
			if (f == false)
				return new Point[] { new Point(offset, vertexPt.y),
						new Point(offset, vertexPt.y - grid.height),
						new Point(current.x, vertexPt.y - grid.height), current };
			else
				return new Point[] { new Point(offset, vertexPt.y),
						new Point(offset, vertexPt.y - grid.height),
						new Point(current.x + grid.width, vertexPt.y - grid.height),
						new Point(current.x + grid.width, current.y), current

				};
		} else {

			if (f == false) {
				return new Point[] { current, new Point(current.x, vertexPt.y) };
			} else
				return new Point[] { current, new Point(offset, current.y),
						new Point(offset, vertexPt.y) };
		}
	}

	private int getLinkType() {
		ActivitySetElement from = m_object.getFrom();
		ActivitySetElement to = m_object.getTo();
		ActivitySet as = (ActivitySet) m_object.getParent();
		// A transition fanning out to several steps is a simultaneous begin, and one with several
		// incoming links is a selection end; for a step these cases are the other way round. When
		// both hold, a transition source takes the begin type and a step source the end type.
		boolean flag1 = as.getOutgoingLinks(from).size() > 1;
		boolean flag2 = as.getIncomingLinks(to).size() > 1;
		if (from instanceof ActivitySetTransition) {
			if (flag1) {
				return BEGIN_SIMULTANEOUS_LINK;
			} else if (flag2) {
				return END_SELECTION_LINK;
			}
		} else if (from instanceof ActivitySetStep) {
			if (flag2) {
				return END_SIMULTANEOUS_LINK;
			} else if (flag1) {
				return BEGIN_SELECTION_LINK;
			}
		}
		return SIMPLE_LINK;
	}

	/**
	 * Bottom centre, rounding half the width down; bounds (40,20,30,10) give (55,30), and
	 * getEntryPoint gives the top centre (55,20).
	 */
	private Point getExitPoint(Rectangle rect) {
		return new Point(rect.x + (rect.width >> 1), rect.y + rect.height);
	}

	private Point getEntryPoint(Rectangle rect) {
		return new Point(rect.x + (rect.width >> 1), rect.y);
	}
}
