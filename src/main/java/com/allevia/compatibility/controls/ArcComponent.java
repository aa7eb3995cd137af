/*
 * Models a connector drawn between a rectangle and a point, or between two rectangles. The
 * calculateLine overloads choose the endpoints and, in some cases, a right-angled route; the
 * calculateArrowPoints overloads then build a triangular arrowhead at the end point. contains,
 * getBounds, getLine and getArrow read the result back. All methods share the start, end, route
 * and arrow fields, and when calculateLine creates the route array it holds the same Point objects
 * as start and end, so moving one moves the other. calculateLine must run before
 * calculateArrowPoints, and hit testing returns false until an arrow has been built.
 */
package com.allevia.compatibility.controls;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This is arc component
 */
public class ArcComponent
{
  /**
   * First point of the connector; calculateLine allocates it together with m_end when both are
   * null.
   */
  protected Point   m_start = null;
  /**
   * Last point of the connector, where the arrowhead tip sits.
   */
  protected Point   m_end = null;
  /**
   * Right-angled route: null for a straight segment, otherwise four points from the
   * rectangle-and-point overloads or five for the loop built when two rectangles share an origin;
   * index 0 and the last index are the start and end points.
   */
  protected Point[] m_points = null;
  /**
   * Arrowhead triangle: index 0 is the tip, indexes 1 and 2 are the two base corners.
   */
  protected Point[] m_arrow = null;

  /**
   * Checks whether the point lies on the arrow or near the arc line
   */
  public boolean contains( int x, int y )
  {
    // Without an arrow there is no hit at all, even on the line itself.
    if ( m_arrow == null )
      return false;
    // do this for arrow area
    boolean result = false;
    // Even-odd ray test on the three triangle edges: j trails i, giving edges (2,0), (0,1) and
    // (1,2), and each edge whose half-open y span holds y and whose crossing lies right of x flips
    // the result. The half-open span counts a shared vertex once and skips horizontal edges, so
    // the division never sees a zero height.
    for ( int i = 0, j = 2; i < 3; j = i++ )
      if ( ( m_arrow[i].y <= y && y < m_arrow[j].y ) ||
           ( m_arrow[j].y <= y && y < m_arrow[i].y ) )
           if ( x < (float)( m_arrow[j].x - m_arrow[i].x ) * ( y - m_arrow[i].y ) / ( m_arrow[j].y - m_arrow[i].y ) + m_arrow[i].x )
             result = !result;
    // check result
    if ( result )
      return true;
    // do this for arc area
    int delta = 3;
    // Only the first three route segments, 0-1, 1-2 and 2-3, are tested, each with a 3-pixel
    // tolerance.
    if ( m_points != null )
      return contains( x, y, m_points[0], m_points[1], delta ) ||
             contains( x, y, m_points[1], m_points[2], delta ) ||
             contains( x, y, m_points[2], m_points[3], delta );
    else
      return contains( x, y, m_start, m_end, delta );
  }
  
  /**
   * Checks whether the point lies within delta of the segment
   */
  private boolean contains( int x, int y, Point start, Point end, int delta )
  {
    // Vertical segment: y must lie within the segment's span and x within delta of the line; no
    // tolerance is added past the ends.
    if ( start.x == end.x )
      return ( y < Math.min( start.y, end.y ) ||
               Math.max( start.y, end.y ) < y ) ? false : ( Math.abs( start.x - x ) <= delta );
    if ( start.y == end.y )
      return ( x < Math.min( start.x, end.x ) ||
               Math.max( start.x, end.x ) < x ) ? false : ( Math.abs( start.y - y ) <= delta );       
    // General case: the point must fall inside the segment's bounding box, then the squared cross
    // product of (start - point) and (end - start) is compared with delta squared times the
    // squared length, which tests perpendicular distance <= delta without a square root. Example:
    // segment (0,0)-(10,10), point (5,7): cross = -70 - (-50) = -20, and 400 <= 9*200 = 1800, so
    // it hits at a distance of about 1.4.
    return ( x < Math.min( start.x, end.x ) || Math.max( start.x, end.x ) < x ||
             y < Math.min( start.y, end.y ) || Math.max( start.y, end.y ) < y ) ? false :
           (long)( ( start.y - y ) * ( end.x - start.x ) - ( start.x - x ) * ( end.y - start.y ) ) *
           ( ( start.y - y ) * ( end.x - start.x ) - ( start.x - x ) * ( end.y - start.y ) ) <=
           ( delta * delta * (long)( ( end.x - start.x ) * ( end.x - start.x ) + ( end.y - start.y ) * ( end.y - start.y ) ) );
  }
  
  /**
   * Returns bounding rectangle for specified control
   */
  public Rectangle getBounds()
  {
    // For a route the box spans only route points 1 and 3; an axis-aligned straight line gives
    // zero width or height.
    if ( m_points != null )
    {
      Point p0 = m_points[1];
      Point p1 = m_points[3];
      return new Rectangle( Math.min( p0.x, p1.x ), Math.min( p0.y, p1.y ), Math.abs( p0.x - p1.x ), Math.abs( p0.y - p1.y ));
    }
    // single line
    return new Rectangle( Math.min( m_start.x, m_end.x ), Math.min( m_start.y, m_end.y ), Math.abs( m_end.x - m_start.x ), Math.abs( m_end.y - m_start.y ));
  }

  /**
   * Returns arc points
   */
  public Point[] getLine()
  {
    // Returns the route array itself, or a new two-element array holding the live start and end
    // Point objects, so changing their coordinates changes this arc.
    return m_points != null ? m_points : new Point[] { m_start, m_end };
  }

  /**
   * Returns arc arrow points
   */
  public Point[] getArrow()
  {
    return m_arrow;
  }

  /**
   * Returns dimension of connector arrow
   */
  protected Dimension getArrowDimension()
  {
    // Width 7 is used as the arrow length along the line and height 4 as half the base width
    // across it; a subclass can override this to resize the arrow.
    return new Dimension( 7, 4 );
  }

  /**
   * Calculate arrow coordinates
   */
  protected void calculateArrowPoints( Rectangle start, Point end, int c_size )
  {
    // Puts the tip c_size back from m_end along the last leg, places the base a_height further
    // back and spreads its corners a_width to each side, then stores the tip into m_end so the
    // line stops at the tip. Because m_end is overwritten, calling this again without recomputing
    // the line pulls the tip back another c_size.
    int a_height = getArrowDimension().width;
    int a_width = getArrowDimension().height;
    // left point of arrow
    if ( m_arrow == null )
      m_arrow = new Point[] { new Point(), new Point(), new Point() };
    m_arrow[0].x = m_end.x;
    m_arrow[0].y = m_end.y;
    // special case
    if ( m_points != null )
    {
      // Last route leg vertical: the base corners sit left and right of the end, and a leg with
      // growing y moves the tip up while a leg with shrinking y moves it down.
      if ( m_points[2].x == m_points[3].x )
      {
        m_arrow[1].x = m_end.x - a_width;
        m_arrow[2].x = m_end.x + a_width;
        if ( m_points[2].y < m_points[3].y )
        {
          m_arrow[0].y -= c_size;
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
        }
        else
        {
          m_arrow[0].y += c_size;
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
        }
      }
      else
      {
        m_arrow[1].y = m_end.y + a_width;
        m_arrow[2].y = m_end.y - a_width;
        if ( m_points[2].x < m_points[3].x )
        {
          m_arrow[0].x -= c_size;
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
        }
        else
        {
          m_arrow[0].x += c_size;
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
        }
      }
    }
    else
    if ( m_start.x == m_end.x )
    {
      m_arrow[1].x = m_end.x - a_width;
      m_arrow[2].x = m_end.x + a_width;
      if ( m_start.y < m_end.y )
      {
        m_arrow[0].y -= c_size;
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
      }
      else
      if ( m_start.y > m_end.y )
      {
        m_arrow[0].y += c_size;
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
      }
    }
    else
    if ( m_start.y == m_end.y )
    {
      m_arrow[1].y = m_start.y + a_width;
      m_arrow[2].y = m_start.y - a_width;
      if ( m_start.x < m_end.x )
      {
        m_arrow[0].x -= c_size;
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
      }
      else
      if ( m_start.x > m_end.x )
      {
        m_arrow[0].x += c_size;
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
      }
    }
    else
    {
      // Slanted line: k is dx/dy, so a step of (k*r, r) has length r*sqrt(1+k*k), and r =
      // c_size/sqrt(1+k*k) steps exactly c_size back toward the start. Example: start (0,0), end
      // (30,40), c_size 5: k = 0.75, r = 4, tip (27,36).
      double k = ( m_end.x - m_start.x ) / (double)( m_end.y - m_start.y );
      double r = c_size / Math.sqrt( 1 + k * k );
      // shift arc coordinates
      double a0x = m_end.x;
      double a0y = m_end.y;
      if ( m_end.y > m_start.y )
      {
        a0x -= k * r;
        a0y -= r;
      }
      else
      if ( m_end.y < m_start.y )
      {
        a0x += k * r;
        a0y += r;
      }
      m_arrow[0].x = (int)Math.round( a0x );
      m_arrow[0].y = (int)Math.round( a0y );
      // shift coordinates
      r = a_height / Math.sqrt( 1 + k * k );
      // The base centre lies a further a_height back from the unrounded tip; in the example r =
      // 5.6, giving (22.8, 30.4).
      if ( m_end.y > m_start.y )
      {
        a0x -= k * r;
        a0y -= r;
      }
      else
      if ( m_end.y < m_start.y )
      {
        a0x += k * r;
        a0y += r;
      }
      // calculate connection arrow coordinates
      k = -1 / k;
      // k now holds the perpendicular's dx/dy, so the corners sit a_width either side of the base
      // centre; in the example r = 2.4 and the corners round to (26,28) and (20,33).
      r = a_width / Math.sqrt( 1 + k * k );
      m_arrow[1].x = (int)Math.round( a0x - k * r );
      m_arrow[1].y = (int)Math.round( a0y - r );
      m_arrow[2].x = (int)Math.round( a0x + k * r );
      m_arrow[2].y = (int)Math.round( a0y + r );
    }
    // save end point
    m_end.x = m_arrow[0].x;
    m_end.y = m_arrow[0].y;
  }

  /**
   * Calculate arrow coordinates
   */
  protected void calculateArrowPoints( Point start, Rectangle end, int c_size )
  {
    // Keeps the tip at m_end and instead moves m_start by c_size, in the straight cases toward the
    // end, so the gap appears at the start of the line; the arrow base is built back from m_end as
    // in the other overload.
    int a_height = getArrowDimension().width;
    int a_width = getArrowDimension().height;
    // left point of arrow
    if ( m_arrow == null )
      m_arrow = new Point[] { new Point(), new Point(), new Point() };
    m_arrow[0].x = m_end.x;
    m_arrow[0].y = m_end.y;
    // special case
    if ( m_points != null )
    {
      if ( m_points[2].x == m_points[3].x )
      {
        m_arrow[1].x = m_end.x - a_width;
        m_arrow[2].x = m_end.x + a_width;
        if ( m_points[2].y < m_points[3].y )
        {
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
          m_start.y -= c_size;
        }
        else
        {
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
          m_start.y += c_size;
        }
      }
      else
      {
        m_arrow[1].y = m_end.y + a_width;
        m_arrow[2].y = m_end.y - a_width;
        if ( m_points[2].x < m_points[3].x )
        {
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
          m_start.x -= c_size;
        }
        else
        {
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
          m_start.x += c_size;
        }
      }
    }
    else
    if ( m_start.x == m_end.x )
    {
      m_arrow[1].x = m_end.x - a_width;
      m_arrow[2].x = m_end.x + a_width;
      if ( m_start.y < m_end.y )
      {
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
        m_start.y += c_size;
      }
      else
      if ( m_start.y > m_end.y )
      {
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
        m_start.y -= c_size;
      }
    }
    else
    if ( m_start.y == m_end.y )
    {
      m_arrow[1].y = m_start.y + a_width;
      m_arrow[2].y = m_start.y - a_width;
      if ( m_start.x < m_end.x )
      {
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
        m_start.x += c_size;
      }
      else
      if ( m_start.x > m_end.x )
      {
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
        m_start.x -= c_size;
      }
    }
    else
    {
      double k = ( m_end.x - m_start.x ) / (double)( m_end.y - m_start.y );
      double r = c_size / Math.sqrt( 1.0 + k * k );
      // shift arc coordinates
      double a0x = m_end.x;
      double a0y = m_end.y;
      if ( m_end.y > m_start.y )
      {
        // Compound assignment narrows the double step to int by truncation, unlike the rounded
        // arrow corners, and the direction test below then sees the moved start.
        m_start.x += k * r;
        m_start.y += r;
      }
      else
      if ( m_end.y < m_start.y )
      {
        m_start.x -= k * r;
        m_start.y -= r;
      }
      // shift coordinates
      r = a_height / Math.sqrt( 1 + k * k );
      if ( m_end.y > m_start.y )
      {
        a0x -= k * r;
        a0y -= r;
      }
      else
      {
        a0x += k * r;
        a0y += r;
      }
      // calculate connection arrow coordinates
      k = -1 / k;
      r = a_width / Math.sqrt( 1 + k * k );
      m_arrow[1].x = (int)Math.round( a0x - k * r );
      m_arrow[1].y = (int)Math.round( a0y - r );
      m_arrow[2].x = (int)Math.round( a0x + k * r );
      m_arrow[2].y = (int)Math.round( a0y + r );
    }
  }

  /**
   * Calculate arrow coordinates
   */
  protected void calculateArrowPoints( Rectangle start, Rectangle end )
  {
    // Builds the arrow at m_end without moving either endpoint; for a route the direction comes
    // from the second-to-last point, so it works for both four- and five-point routes.
    int a_height = getArrowDimension().width;
    int a_width = getArrowDimension().height;
    // left point of arrow
    if ( m_arrow == null )
      m_arrow = new Point[] { new Point(), new Point(), new Point() };
    m_arrow[0].x = m_end.x;
    m_arrow[0].y = m_end.y;
    if ( m_points != null )
    {
      Point p0 = m_points[m_points.length - 2];
      if ( p0.x == m_end.x )
      {
        m_arrow[1].x = m_end.x - a_width;
        m_arrow[2].x = m_end.x + a_width;
        if ( p0.y < m_end.y )
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
        else           
          m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
      }
      else
      {
        m_arrow[1].y = m_end.y + a_width;
        m_arrow[2].y = m_end.y - a_width;
        if ( p0.x < m_end.x )
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
        else
          m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
      }
    }
    else
    if ( m_start.x == m_end.x )
    {
      m_arrow[1].x = m_end.x - a_width;
      m_arrow[2].x = m_end.x + a_width;
      if ( m_start.y < m_end.y )
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y - a_height;
      else
      if ( m_start.y > m_end.y )
        m_arrow[1].y = m_arrow[2].y = m_arrow[0].y + a_height;
    }
    else
    if ( m_start.y == m_end.y )
    {
      m_arrow[1].y = m_start.y + a_width;
      m_arrow[2].y = m_start.y - a_width;
      if ( m_start.x < m_end.x )
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x - a_height;
      else
      if ( m_start.x > m_end.x )
        m_arrow[1].x = m_arrow[2].x = m_arrow[0].x + a_height;
    }
    else
    {
      // Same construction as the first overload but with no c_size step, so the base centre is
      // a_height back from m_end itself.
      double k = ( m_end.x - m_start.x ) / (double)( m_end.y - m_start.y );
      double r = a_height / Math.sqrt( 1 + k * k );
      // shift coordinates
      double a0x = m_end.x;
      double a0y = m_end.y;
      if ( m_end.y > m_start.y )
      {
        a0x -= k * r;
        a0y -= r;
      }
      else
        {
        a0x += k * r;
        a0y += r;
      }
      // calculate connection arrow coordinates
      k = -1 / k;
      r = a_width / Math.sqrt( 1 + k * k );
      m_arrow[1].x = (int)Math.round( a0x - k * r );
      m_arrow[1].y = (int)Math.round( a0y - r );
      m_arrow[2].x = (int)Math.round( a0x + k * r );
      m_arrow[2].y = (int)Math.round( a0y + r );
    }
  }

  /**
   * Calculate connection points
   */
  protected void calculateLine( Rectangle r, Point p, int delta )
  {
    // init points
    if ( m_start == null && m_end == null )
    {
      // Points are allocated only when both are null; later calls overwrite their coordinates in
      // place, which keeps any route array that shares them in step.
      m_start = new Point();
      m_end = new Point();
    }
    // check parallelity condition
    if ( inflate( r, delta, delta ).contains( p ))
    {
      // The point lies within delta of the rectangle, so a four-point route detours around it; an
      // existing route array is reused, with m_start and m_end at its ends.
      if ( m_points == null )
        m_points = new Point[] { m_start, new Point(), new Point(), m_end };
      m_points[3].x = p.x;
      m_points[3].y = p.y;
      // Example: r = (10,10,20,20), delta 5, p = (7,15): p is left of r, so the route runs from
      // the bottom centre (20,30) down to (20,35), across to (7,35), then up to p. A point to the
      // right leaves from the top centre, one above from the left middle, and any other from the
      // right middle.
      if ( p.x < r.x )
      {
        m_points[0].x = m_points[1].x = r.x + ( r.width >> 1 );
        m_points[0].y = r.y + r.height;
        m_points[1].y = m_points[2].y = m_points[0].y + delta;
        m_points[2].x = p.x;
      }
      else
      if ( r.x + r.width < p.x )
      {
        m_points[0].x = m_points[1].x = r.x + ( r.width >> 1 );
        m_points[0].y = r.y;
        m_points[1].y = m_points[2].y = m_points[0].y - delta;
        m_points[2].x = p.x;
      }
      else
      if ( p.y < r.y )
      {
        m_points[0].x = r.x;
        m_points[0].y = m_points[1].y = r.y + ( r.height >> 1 );
        m_points[1].x = m_points[2].x = m_points[0].x - delta;
        m_points[2].y = p.y;
      }
      else
      {
        m_points[0].x = r.x + r.width;
        m_points[0].y = m_points[1].y = r.y + ( r.height >> 1 );
        m_points[1].x = m_points[2].x = m_points[0].x + delta;
        m_points[2].y = p.y;
      }
    }
    else
    {
      // Straight case: the start becomes whichever edge midpoint is nearest to p by squared
      // distance; on a tie the earlier of top, right, bottom, left wins because the comparison is
      // strict.
      Point[] points = getConnectionPoints( r );
      m_end.x = p.x;
      m_end.y = p.y;
      // calculate closest to left connection point
      long distance = Long.MAX_VALUE;
      for ( int i = 0; i < points.length; i++ )
      {
        long d = ( points[i].x - p.x ) * ( points[i].x - p.x ) + ( points[i].y - p.y ) * ( points[i].y - p.y );
        if ( d < distance )
        {
          distance = d;
          m_start.x = points[i].x;
          m_start.y = points[i].y;
        }
      }
      // With no route, contains, getBounds and getLine treat the arc as a single segment.
      m_points = null;
    }
  }

  /**
   * Calculate connection points
   */
  protected void calculateLine( Point p, Rectangle r, int delta )
  {
    // init points
    if ( m_start == null && m_end == null )
    {
      m_start = new Point();
      m_end = new Point();
    }
    // check parallelity condition
    if ( inflate( r, delta, delta ).contains( p ))
    {
      // Mirror of the rectangle-to-point overload: p is route point 0 and the route ends on the
      // rectangle.
      if ( m_points == null )
        m_points = new Point[] { m_start, new Point(), new Point(), m_end };
      m_points[0].x = p.x;
      m_points[0].y = p.y;
      // The sides differ from that overload: a point left of the rectangle enters at the top
      // centre, one to the right at the bottom centre, one above at the right middle and any other
      // at the left middle, each through a corner delta outside that side.
      if ( p.x < r.x )
      {
        m_points[3].x = m_points[2].x = r.x + ( r.width >> 1 );
        m_points[3].y = r.y;
        m_points[2].y = m_points[1].y = m_points[3].y - delta;
        m_points[1].x = p.x;
      }
      else
      if ( r.x + r.width < p.x )
      {
        m_points[3].x = m_points[2].x = r.x + ( r.width >> 1 );
        m_points[3].y = r.y + r.height;
        m_points[2].y = m_points[1].y = m_points[3].y + delta;
        m_points[1].x = p.x;
      }
      else
      if ( p.y < r.y )
      {
        m_points[3].x = r.x + r.width;
        m_points[3].y = m_points[2].y = r.y + ( r.height >> 1 );
        m_points[2].x = m_points[1].x = m_points[3].x + delta;
        m_points[1].y = p.y;
      }
      else
      {
        m_points[3].x = r.x;
        m_points[3].y = m_points[2].y = r.y + ( r.height >> 1 );
        m_points[2].x = m_points[1].x = m_points[3].x - delta;
        m_points[1].y = p.y;
      }
    }
    else
    {
      // The end becomes the edge midpoint nearest p, with ties resolved in top, right, bottom,
      // left order.
      Point[] points = getConnectionPoints( r );
      m_start.x = p.x;
      m_start.y = p.y;
      // calculate closest to left connection point
      long distance = Long.MAX_VALUE;
      for ( int i = 0; i < points.length; i++ )
      {
        long d = ( p.x - points[i].x ) * ( p.x - points[i].x ) + ( p.y - points[i].y ) * ( p.y - points[i].y );
        if ( d < distance )
        {
          distance = d;
          m_end.x = points[i].x;
          m_end.y = points[i].y;
        }
      }
      m_points = null;
    }
  }

  /**
   * Calculate connection points
   */
  protected void calculateLine( Rectangle start, Rectangle end )
  {
    // init points
    if ( m_start == null && m_end == null )
    {
      m_start = new Point();
      m_end = new Point();
    }
    // get connection points
    Point[] pointsStart = getConnectionPoints( start );
    Point[] pointsEnd = getConnectionPoints( end );
    // calculate closest connection points
    long distance = Long.MAX_VALUE;
    // All 16 midpoint pairs are compared and the closest pair becomes the endpoints; the strict
    // comparison keeps the first pair found on ties.
    for ( int i = 0; i < pointsStart.length; i++ )
      for ( int j = 0; j < pointsEnd.length; j++ )
      {
        long d = ( pointsStart[i].x - pointsEnd[j].x ) * ( pointsStart[i].x - pointsEnd[j].x ) +
                 ( pointsStart[i].y - pointsEnd[j].y ) * ( pointsStart[i].y - pointsEnd[j].y );
        if ( d < distance )
        {
          distance = d;
          m_start.x = pointsStart[i].x;
          m_start.y = pointsStart[i].y;
          m_end.x = pointsEnd[j].x;
          m_end.y = pointsEnd[j].y;
        }
      }
    // check parallelity condition
    if ( distance == 0 && start.x == end.x && start.y == end.y )
    {
      // Zero distance with a shared origin means a pair of midpoints coincides, so a loop is built
      // from the start's top centre to the end's left middle; these replace the start and end
      // objects with the connection points themselves.
      m_start = pointsStart[0];
      m_end = pointsEnd[pointsEnd.length - 1];
      // Example for two copies of (0,0,20,10): start (10,0), end (0,5); the route goes up 5 to
      // (10,-5), left to (-10,-5), down to (-10,5) and right into (0,5).
      m_points = new Point[] { m_start, new Point(), new Point(), new Point(), m_end };
      m_points[1].x = m_points[0].x;
      m_points[1].y = m_points[0].y - Math.abs( m_start.y - m_end.y );
      m_points[3].x = m_points[4].x - Math.abs( m_start.x - m_end.x );
      m_points[3].y = m_points[4].y;
      m_points[2].x = m_points[3].x;
      m_points[2].y = m_points[1].y;
    }
    else
      m_points = null;
  }

  /**
   * Inflate rect.
   */
  private Rectangle inflate( Rectangle r, int dx, int dy )
  {
    // Grows the rectangle by dx on the left and right and by dy on the top and bottom, so width
    // and height each gain twice that amount; a new Rectangle is returned and the argument is left
    // as it was.
    return new Rectangle( r.x - dx, r.y - dy, r.width + ( dx << 1 ), r.height + ( dy << 1 ));
  }

  /**
   * Returns connection points
   */
  private Point[] getConnectionPoints( Rectangle r )
  {
    // Edge midpoints in the fixed order top, right, bottom, left, with halves rounded down by
    // integer division; this order decides ties in the nearest-point searches and which points the
    // loop route uses.
    return new Point[] { new Point( r.x + r.width/2, r.y),
                         new Point( r.x + r.width, r.y + r.height / 2 ),
                         new Point( r.x + r.width/2, r.y + r.height ),
                         new Point( r.x, r.y + r.height / 2 ) };
  }
}
