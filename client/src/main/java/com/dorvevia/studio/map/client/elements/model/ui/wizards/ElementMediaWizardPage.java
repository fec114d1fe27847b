/*
 * A media selection page limited to image media: it hands the repository and the single
 * MEDIA_IMAGE type to the parent page, allows between 1 and 100 selections, and finishes without
 * doing any extra work.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import static com.dorvevia.studio.client.media.model.MediaTypes.MEDIA_IMAGE;

import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.MediaWizardPage;

import java.util.Arrays;

public class ElementMediaWizardPage extends MediaWizardPage {

    public ElementMediaWizardPage(IRepository repository) {
        super(repository, Arrays.asList(MEDIA_IMAGE));
    }


    protected boolean performFinish() {
        return true;
    }


    protected int maxSelection() {
        return 100;
    }


    protected int minSelection() {
        return 1;
    }


    protected void selectResource() {
    }


}
