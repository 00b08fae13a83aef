/*
 * Validates a bundle sticker request and, if it passes, turns it into a printer response that
 * carries a PDF URL. getPDF always runs validateDTO first and returns its error unchanged.
 * Otherwise it hands the DTO to the processing service and wraps the URL with an OK code,
 * converting any thrown exception through calculateResponse.
 */
package obvatia.bl.printing.delivery;

import obvatia.bl.printing.IPrintingBasics;
import obvatia.bl.scan.UniqueBundleReasonCode;
import obvatia.rest.dtos.printing.PrinterResponseDTO;
import obvatia.rest.dtos.printing.delivery.LPSBundleStickerDTO;
import obvatia.util.ABSStringUtils;

import org.springframework.stereotype.Service;

/**
 * Implementation of IPrintingBasics for LPSBundleStickerDTO.
 *
 */
@Service
public class BundleStickerPrinting implements IPrintingBasics<LPSBundleStickerDTO>
{
    private BundleStickerPrintingProcessing bundleStickerPrintingProcessing;

    @Override
    public PrinterResponseDTO validateDTO(LPSBundleStickerDTO bundleStickerDTO)
    {
        long uniqueBundleID = bundleStickerDTO.getUniqueBundleId();
        // Zero and negative IDs are rejected before any lookup, so an ID of 0 yields
        // INVALID_BUNDLE_STICKER_ID.
        if (uniqueBundleID <= 0)
        {
            return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.INVALID_BUNDLE_STICKER_ID,
                    "Bundle Sticker ID should be greater than 0. Actual value: " + uniqueBundleID);
        }

        String errorCode = bundleStickerDTO.getErrorCode();
        // An empty error code means a normal sticker, while a non-empty one must map to a known
        // reason code.
        if (!ABSStringUtils.isEmpty(errorCode))
        {
            if (UniqueBundleReasonCode.getUniqueBundleReasonCodeValueByErrorCode(errorCode) == null)
            {
                return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.INVALID_BUNDLE_STICKER_ERROR_CODE,
                        UniqueBundleReasonCode.getMessageForInvalidValue(errorCode));
            }
        }
        // Null signals a valid DTO, which getPDF checks for.
        return null;
    }

    @Override
    public PrinterResponseDTO getPDF(LPSBundleStickerDTO dto)
    {
        PrinterResponseDTO response = validateDTO(dto);
        if (response != null)
        {
            return response;
        }

        String pdfURL = null;
        try
        {
            pdfURL = bundleStickerPrintingProcessing.getPDFURLForBundleSticker(dto);
        }
        catch (Exception ex)
        {
            return calculateResponse(ex);
        }
        return new PrinterResponseDTO(PrinterResponseDTO.ErrorCode.OK, pdfURL);
    }
}
