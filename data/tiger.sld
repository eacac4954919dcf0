<?xml version="1.0" encoding="UTF-8"?>
<StyledLayerDescriptor version="1.0.0" xmlns="http://www.opengis.net/sld">
  <NamedLayer>
    <Name>Roads</Name>
    <UserStyle>
      <Name>Roads</Name>
      <FeatureTypeStyle><Rule><LineSymbolizer>
        <Stroke><CssParameter name="stroke">#cc0000</CssParameter><CssParameter name="stroke-width">2</CssParameter></Stroke>
      </LineSymbolizer></Rule></FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <Name>Hydrography</Name>
    <UserStyle>
      <Name>Hydrography</Name>
      <FeatureTypeStyle><Rule><LineSymbolizer>
        <Stroke><CssParameter name="stroke">#0000ff</CssParameter><CssParameter name="stroke-width">3</CssParameter></Stroke>
      </LineSymbolizer></Rule></FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
</StyledLayerDescriptor>
