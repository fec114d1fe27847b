/*
 * Builds the shared form for XML import and export wizard pages. The form has a file field
 * prefilled with a path under the application home directory, plus radio groups that choose
 * whether preferences and ACLs are included and how media and link templates are scoped.
 * Subclasses supply the page name, prefix text, repository and file-dialog style, then read the
 * protected fileField and button fields to learn the user's choices. customCreateControl must run
 * before isPageComplete, because only it assigns fileField.
 */
package com.dorvevia.studio.map.client.importexport;

import com.dorvevia.studio.client.commons.Configuration;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.FileField;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.importexport.messages.ImportExportMessages;

import java.io.File;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class AImportExportWizardPage extends CustomWizardPage {

  protected final IRepository input;
  protected final IEclipseContext context;
  protected final String prefixName;
  protected FileField fileField;
  /**
   * Only the first choices of each radio group are kept, so a "No" answer shows up as none of that
   * group's stored buttons being selected.
   */
  protected Button prefYes;
  protected Button aclYes;
  protected Button mediaGate;
  protected Button mediaAll;
  protected Button templateGate;
  protected Button templateAll;
  protected final BrokerEventManager eventManager;
  /**
   * Passed unchanged to FileField, so the subclass decides which kind of file dialog the field
   * opens.
   */
  private final int style;
  private static final String[] EXTENSION_LABELS = new String[] { "XML Files" };
  private static final String[] EXTENSIONS = new String[] { "*.xml" };

  /**
   * The group's layout data spans two columns, which is a full row of the two-column composite
   * built in customCreateControl, so the groups stack one per row.
   */
  private static final Group createGroup(Composite parent, String message) {
    return SWTUtils.createGroup(parent, message, 5, 1, false, new GridData(SWT.FILL, SWT.CENTER, true,
      true, 2, 1));
  }

  protected AImportExportWizardPage(String pageName, String prefixName, IRepository input,
    IEclipseContext context, BrokerEventManager eventManager, int style) {
    super(pageName);
    this.style = style;
    this.input = input;
    this.context = context;
    this.prefixName = prefixName;
    this.eventManager = eventManager;
    // The prefix is lower-cased and appended after the shared description text; a null prefix
    // would throw here.
    setDescription(ImportExportMessages.description + prefixName.toLowerCase());
  }

  public Composite customCreateControl(Composite parent) {
    final Composite composite = SWTUtils.createComposite(parent, 2, false, 5, 5, SWTUtils
      .createGridData(SWT.BEGINNING, SWT.CENTER, 200, 500));
    // The default file name is the selected targets' labels joined by hyphens plus ".xml", so
    // labels "North" and "South" give "North-South.xml" before alphaNumeric runs; with no
    // selections the builder stays empty.
    final StringBuilder sb = new StringBuilder("");
    if (this.input.getSelections() != null && !this.input.getSelections().isEmpty()) {
      int i = 0;
      for (final INodeRelation relation : this.input.getSelections()) {
        sb.append(relation.getTarget().getLabel());
        // The separator goes after every label except the last, tracked by counter i because the
        // loop is a for-each.
        if (i < this.input.getSelections().size() - 1) {
          sb.append("-");
        }
        i++;
      }
      sb.append(".xml");
    }
    final String fileName = StringUtils.alphaNumeric(sb.toString());
    final String title = this.prefixName + " " + ImportExportMessages.file;
    // The default path joins the application home directory and the computed name with the
    // platform separator.
    final String path = Configuration.APPLI_HOME.getAbsolutePath() + File.separator + fileName;
    this.fileField = new FileField(composite, title, path, null, null, this.style, EXTENSIONS,
      EXTENSION_LABELS);
    final Group prefGroup = AImportExportWizardPage.createGroup(composite, this.prefixName + " "
      + ImportExportMessages.preference);
    // Each group gets its options in display order, and its first option is preselected so a
    // choice exists even if the user changes nothing.
    this.prefYes = SWTUtils.createRadioButton(prefGroup, CommonsMessages.keywordYes);
    SWTUtils.createRadioButton(prefGroup, CommonsMessages.keywordNo);
    this.prefYes.setSelection(true);
    final Group aclGroup = AImportExportWizardPage.createGroup(composite, this.prefixName + " "
      + ImportExportMessages.acl);
    this.aclYes = SWTUtils.createRadioButton(aclGroup, CommonsMessages.keywordYes);
    SWTUtils.createRadioButton(aclGroup, CommonsMessages.keywordNo);
    this.aclYes.setSelection(true);
    final Group mediaGroup = AImportExportWizardPage.createGroup(composite, this.prefixName + " "
      + ImportExportMessages.media);
    this.mediaGate = SWTUtils.createRadioButton(mediaGroup, ImportExportMessages.gateMedia);
    this.mediaAll = SWTUtils.createRadioButton(mediaGroup, ImportExportMessages.allMedia);
    SWTUtils.createRadioButton(mediaGroup, CommonsMessages.keywordNo);
    this.mediaGate.setSelection(true);
    final Group templateGroup = AImportExportWizardPage.createGroup(composite, this.prefixName + " "
      + ImportExportMessages.linkTemplate);
    this.templateGate = SWTUtils
      .createRadioButton(templateGroup, ImportExportMessages.gateLinkTemplate);
    this.templateAll = SWTUtils.createRadioButton(templateGroup, ImportExportMessages.allLinkTemplate);
    SWTUtils.createRadioButton(templateGroup, CommonsMessages.keywordNo);
    this.templateGate.setSelection(true);
    return composite;
  }

  public Point getPageSize() {
    return new Point(300, 300);
  }

  /**
   * The page counts as complete once the file field holds non-blank text; nothing here checks that
   * the file exists or ends in .xml.
   */
  public boolean isPageComplete() {
    return !StringUtils.isNullEmptyOrBlank(this.fileField.getValue());
  }
}
