/*
 * Shows and edits the standard and touch screen images of a task or a task group through two combo
 * boxes, each paired with a label that previews the chosen image. Each constructor stores one kind
 * of editor and leaves the other editor field null, so edits go only to the supplied target.
 * populateData loads stored values without echoing them back. actionPerformed turns user
 * selections into calls on setStandardImage or setTouchScreenImage, which update both the target
 * and the preview.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.DsImage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FoundationImageConfigPanel extends JPanel implements ActionListener
{
   /**
    * Default icons are fetched once per panel and shown in the previews whenever no image is
    * chosen.
    */
   private Icon standardIcon = FoundationGUIHelper.getStandardIcon();
   private Icon touchscreenIcon = FoundationGUIHelper.getTouchScreenIcon();

   private JComboBox standardImgCombo, touchScreenImgCombo;
   private JLabel standardLb, touchScreenLb;
   /**
    * Only the field matching the constructor that was used is set; the other stays null, and the
    * setters check both.
    */
   private FoundationTaskEditor parentEditor;
   private TaskGroupEditor taskGroupEditor;

   public FoundationImageConfigPanel(FoundationTaskEditor parentEditor)
   {
      super();

      this.parentEditor = parentEditor;

      // Creates a titled border for this panel
      TitledBorder tBorder = BorderFactory.createTitledBorder("Image Configuration");
      setBorder(tBorder);
      buildContent();
   }

   public FoundationImageConfigPanel(TaskGroupEditor taskGroupEditor)
   {
      super();

      this.taskGroupEditor = taskGroupEditor;

      // Creates a titled border for this panel
      TitledBorder tBorder = BorderFactory.createTitledBorder("Image Configuration");
      setBorder(tBorder);
      buildContent();
   }

   public Insets getInsets()
   {
      return new Insets(5,5,5,5);
   }

   public void populateData(DsImage standardImage, DsImage touchScreenImage)
   {
      // Content for standard image configuration
      standardImgCombo.removeActionListener(this);
      // The listener was detached just above so that selecting the stored image from code does not
      // fire actionPerformed and write the same image back to the edited target.
      if(standardImage != null)
      {
         standardImgCombo.setSelectedItem(standardImage);
         FoundationGUIHelper.showImage(standardLb, standardImage.getImage(), FoundationGUIHelper.getStandardIcon());
      }
      else
      {
         // Index 0 is the empty entry added in buildContent, which stands for no image.
         standardImgCombo.setSelectedIndex(0);
         standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
      }
      standardImgCombo.addActionListener(this);

      // Content for touch screen image configuration
      touchScreenImgCombo.removeActionListener(this);
      if(touchScreenImage != null)
      {
         touchScreenImgCombo.setSelectedItem(touchScreenImage);
         FoundationGUIHelper.showImage(touchScreenLb, touchScreenImage.getImage(),
                                       FoundationGUIHelper.getTouchScreenIcon());
      }
      else
      {
         touchScreenImgCombo.setSelectedIndex(0);
         touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
      }
      touchScreenImgCombo.addActionListener(this);
   }

   private void buildContent()
   {
      // Labels for Image Configuration panel.
      JLabel standardImgLabel = new JLabel("Standard Image");
      JLabel touchScreenImgLabel = new JLabel("Touch Screen Image");

      // Combo boxes for image definition name
      Vector imageList = FoundationGUIHelper.getDsImages();

      // Add an empty string at the beginning of list
      imageList.add(0, "");

      // Both combo boxes are built from the same list, whose leading empty string stands for no
      // image. Their listeners are attached here and then removed and re-added by populateData.
      standardImgCombo = new JComboBox(imageList);
      standardImgCombo.setEditable(false);
      standardImgCombo.addActionListener(this);
      touchScreenImgCombo = new JComboBox(imageList);
      touchScreenImgCombo.setEditable(false);
      touchScreenImgCombo.addActionListener(this);

      standardLb = new JLabel(standardIcon);
      touchScreenLb = new JLabel(touchscreenIcon);


      // Row 0 holds the standard image controls and row 1 the touch screen ones, ordered label,
      // combo box, preview. The first row gets a top inset of 18, the second 5.
      this.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();

      c.anchor = c.WEST;
      c.insets = new Insets(18,4,0,0);

      c.fill = c.NONE;
      FoundationGUIHelper.makeConst(c,0,0,1,1,0.0,1.0,0,0);
      this.add(standardImgLabel,c);

      c.fill = c.HORIZONTAL;
      FoundationGUIHelper.makeConst(c,1,0,3,1,1.0,1.0,0,0);
      this.add(standardImgCombo,c);
      FoundationGUIHelper.makeConst(c,5,0,1,1,1.0,1.0,0,0);
      this.add(standardLb,c);

      c.insets = new Insets(5,4,0,0);
      c.fill = c.NONE;
      FoundationGUIHelper.makeConst(c,0,1,1,1,0.0,1.0,0,0);
      this.add(touchScreenImgLabel,c);

      c.fill = c.HORIZONTAL;
      FoundationGUIHelper.makeConst(c,1,1,3,1,1.0,1.0,0,0);
      this.add(touchScreenImgCombo,c);
      FoundationGUIHelper.makeConst(c,5,1,1,1,1.0,1.0,0,0);
      this.add(touchScreenLb,c);
   }

   /**
    * The standard image is stored as the target's small image. A null image is stored as well and
    * puts the default icon back in the preview.
    */
   private void setStandardImage(DsImage image)
   {
      // Standard image
      if(parentEditor != null)
         parentEditor.getBeingEditedTask().setSmallImage(image);

      if(taskGroupEditor != null)
         taskGroupEditor.setSmallImage(image);

      if(image != null)
      {
         FoundationGUIHelper.showImage(standardLb, image.getImage(), standardIcon);
      }
      else
      {
         standardLb.setIcon(standardIcon);
      }
   }

   /**
    * Mirrors setStandardImage for the touch screen image, which is stored as the target's large
    * image.
    */
   private void setTouchScreenImage(DsImage image)
   {
      if(parentEditor != null)
         parentEditor.getBeingEditedTask().setLargeImage(image);

      if(taskGroupEditor != null)
         taskGroupEditor.setLargeImage(image);

      if(image != null)
      {
         FoundationGUIHelper.showImage(touchScreenLb, image.getImage(), touchscreenIcon);
      }
      else
      {
         touchScreenLb.setIcon(touchscreenIcon);
      }
   }

   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();

      // Any selection that is not a DsImage, such as the empty first entry, is passed on as null,
      // so picking the blank entry removes the image from the target.
      if(source.equals(standardImgCombo))
      {
         Object imageObj = standardImgCombo.getSelectedItem();
         if(imageObj instanceof DsImage)
         {
            setStandardImage((DsImage)imageObj);
         }
         else
         {
            setStandardImage(null);
         }
      }
      else if(source.equals(touchScreenImgCombo))
      {
         Object imageObj = touchScreenImgCombo.getSelectedItem();
         if(imageObj instanceof DsImage)
         {
            setTouchScreenImage((DsImage)imageObj);
         }
         else
         {
            setTouchScreenImage(null);
         }
      }
   }
}
