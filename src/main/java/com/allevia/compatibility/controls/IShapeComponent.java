package com.allevia.compatibility.controls;

// an object that will be displayed in the resource route control
public interface IShapeComponent extends IGraphComponent
{
    // check if the given coordinates belong to a part of the object that
    // moves the object
    public boolean isMove(int x, int y);
    
    // internal move
    public void move(int deltaX, int deltaY);
}
